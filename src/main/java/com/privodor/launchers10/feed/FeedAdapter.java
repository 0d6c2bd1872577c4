/*
 * Drives a RecyclerView news feed that shows an optional header (weather card, trends, search and
 * navigation buttons) followed by either article documents from FeedService or a single Taboola
 * widget item. The flags showHeader, isLoading and showTFeed, together with the size of documents,
 * decide getItemCount, getItemViewType and the index mapping in getPosition. load and loadMore set
 * isLoading, refresh the list and request a page from FeedService, which answers through
 * processResult or processError on this adapter. In widget mode the adapter keeps a reference to
 * the current widget and switches its scrolling on and off through setWidgetScrolling.
 */
package com.privodor.launchers10.feed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privodor.launchers10.R;
import com.privodor.launchers10.feed.interfaces.IOnFeedListener;
import com.privodor.launchers10.feed.interfaces.ResponseListener;
import com.privodor.launchers10.feed.model.ContentResponse;
import com.privodor.launchers10.feed.model.Document;
import com.privodor.launchers10.feed.request.FeedService;
import com.privodor.launchers10.feed.request.NewsDbHelper;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.ScrollToTopListener;
import com.taboola.android.listeners.TaboolaEventListener;
import com.taboola.android.utils.SdkDetailsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.Holder> implements ResponseListener<ContentResponse>{
	final IOnFeedListener mListener;
	/**
	 * View type ids compared in onCreateViewHolder; a value matching none of the listed branches
	 * gets an EmptyHolder.
	 */
	private static int _TYPE_EMPTY = 16;
	private static int _TYPE_HEADER = 17;
	private static int _TYPE_FEED_FIRST = 18;
	private static int _TYPE_FEED = 19;
	private static int _TYPE_LOADING = 20;
	private static int _TYPE_LOADING_MORE = 21;
	private static int _TYPE_LOADING_TFEED = 22;
	private boolean showHeader = false;
	private boolean isLoading = false;
	/**
	 * Set only when a result arrives while documents is empty, so it records when the first page
	 * after a clear was received; getTime returns it.
	 */
	private long lastNewsFeedTime=0;
	private final LayoutInflater mInflater;
	/**
	 * Read from FeedService on each load and reused by loadMore, so later pages are requested for
	 * the same category as the first.
	 */
	private String category="";
	private final Activity mContext;
	private final List<Document> documents = new ArrayList<>();
	private boolean hasWeather=true;
	private boolean hasTrends=true;
	private final ScrollToTopListener mScrollToTopListener;
	private final TaboolaEventListener mTaboolaEventListener;
	/**
	 * Widget of the most recently created TaboolaHolder; null before one is created and after
	 * unRegisterScrollListener.
	 */
	private TaboolaWidget mGlobalTaboolaView;
	private boolean canWidgetScroll;
	private boolean showTFeed = false;

	static class Holder extends RecyclerView.ViewHolder {
		public Holder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Rereads the weather and trends settings and rebinds position 0, where the header sits
	 * whenever showHeader is true.
	 */
	public void updateheader(){
		hasWeather=NewsDbHelper.showWeather(mContext);
		hasTrends=NewsDbHelper.showTrends(mContext);
		notifyItemChanged(0);
	}

	/**
	 * In widget mode the existing widget refreshes itself; otherwise position 1 is rebound.
	 */
	public void updateFeed() {
		if (mGlobalTaboolaView != null) {
			mGlobalTaboolaView.refresh();
		} else {
			notifyItemChanged(1);
		}
	}

		@Override
		public int getItemCount() {
			int count;
			int size = documents.size();
			// Widget mode always counts two rows, header plus widget, however many documents are
			// held.
			if (showTFeed) {
				count = 2;
			} else if (size == 0) {
				// With no documents one extra row holds either the loading or the empty item,
				// after the header if shown.
				count = showHeader ? 2 : 1;
			} else {
				// Example: 5 documents, header shown, loading more gives 5 + 1 + 1 = 7 rows.
				count = size + (showHeader ? 1 : 0);
				// Add one to show the animation under the content
				count = isLoading ? count + 1 : count;
			}

			return count;
		}

		public long getTime(){
			return lastNewsFeedTime;
		}

		@Override
		public int getItemViewType(int position) {
			int type;
			// The header check comes first, so in widget mode position 0 is the header and
			// position 1 the widget.
			if (position == 0 && showHeader) {
				type = _TYPE_HEADER;
			} else if (showTFeed && position == 1) {
				type = _TYPE_LOADING_TFEED;
			} else {
				int documentCount = documents.size();
				if (isLoading && documentCount == 0) {
					// There are no news feed cards available, show loading item
					type = _TYPE_LOADING;
				} else if (documentCount == 0) {
					// No news feed cards available and no loading requested, empty view
					type = _TYPE_EMPTY;
				} else {
					// The loading-more row is the one just past the last document. Example: header
					// shown, 3 documents, loading: 0 is the header, 1 the first feed card, 2 and 3
					// feed cards, and 3 + 1 = 4 is the loading-more row.
					if ((isLoading && showHeader && (documentCount + 1 == position))
							|| (isLoading && !showHeader && (documentCount == position))) {
						// The position is the last item, put loading item
						type = _TYPE_LOADING_MORE;
					} else {
						// Return the type of item according to the position
						type = showHeader ? (position != 1 ? _TYPE_FEED : _TYPE_FEED_FIRST) : (position != 0 ? _TYPE_FEED : _TYPE_FEED_FIRST);
					}
				}
			}
			return type;
		}

		/**
		 * Turns an adapter position into a documents index by subtracting one for the header row.
		 * Example: header shown, 3 documents: position 3 maps to index 2, while position 4 (beyond
		 * documentCount) is returned unchanged.
		 */
		public int getPosition(int position) {
			if (showHeader) {
				int documentCount = documents.size();
				// Check if we got an extra loading
				if (isLoading && documentCount == 0) {
					// Show loading item
					position = 0;
				} else {
					// Check if not header position
					if (position > 0) {
						if (documentCount >= position) {
							position--;
						}
					}
				}
			}
			return position;
		}

		@Override
		public void onBindViewHolder(Holder holder, int position) {
			if (holder instanceof FeedHolder) {
				int newsPosition = getPosition(position);
				int size = documents.size();
				// Indices past the end of documents are clamped to 0 before the lookup.
				// FirstFeedHolder extends FeedHolder, so the first card is bound here too.
				newsPosition = newsPosition >= size ? 0 : newsPosition;
				Document document = documents.get(newsPosition);
				((FeedHolder) holder).bind(document, this);
			} else if (holder instanceof HeaderHolder) {
				((HeaderHolder) holder).bind(hasWeather, hasTrends);
			}
		}

		public FeedAdapter(final Activity context, IOnFeedListener listener) {
			super();
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
			mListener = listener;
			hasWeather= NewsDbHelper.showWeather(mContext);
			hasTrends= NewsDbHelper.showTrends(mContext);
			// When the widget reports it is scrolled to its top, widget scrolling is turned off so
			// scrolling passes back to the list.
			mScrollToTopListener = new ScrollToTopListener() {
				@Override
				public void onTaboolaWidgetOnTop() {
					setWidgetScrolling(false);
				}
			};

			mTaboolaEventListener = new TaboolaEventListener() {
				@Override
				public void taboolaViewResizeHandler(TaboolaWidget taboolaWidget, int height) {
				}

				@Override
				public boolean taboolaViewItemClickHandler(String url, boolean isOrganic) {
					// Organic item clicks are opened in BrowserActivity and return false; any
					// other click returns true.
					if (isOrganic) {
						BrowserActivity.openTaboola(context, url);
						return false;
					}

					return true;
				}
			};
		}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		Holder holder;
		if (viewType == _TYPE_FEED) {
			holder = new FeedHolder(mInflater.inflate(R.layout.holder_content_news, parent, false));
		} else if (viewType == _TYPE_FEED_FIRST) {
			holder = new FirstFeedHolder(mInflater.inflate(R.layout.holder_content_news_first, parent, false), this);
		} else if (viewType == _TYPE_HEADER) {
			holder = new HeaderHolder(mInflater.inflate(R.layout.holder_content_header, parent, false), this);
		} else if (viewType == _TYPE_LOADING) {
			holder = new Holder(mInflater.inflate(R.layout.holder_content_loading, parent, false));
		} else if (viewType == _TYPE_LOADING_MORE) {
			holder = new Holder(mInflater.inflate(R.layout.holder_content_loading_more, parent, false));
		} else if (viewType == _TYPE_LOADING_TFEED) {
			// The previous widget's scroll-to-top listener is removed before the reference is
			// replaced, so only the newest widget is tracked; the event listener is then attached
			// to it.
			TaboolaHolder taboolaHolder = new TaboolaHolder(mInflater.inflate(R.layout.holder_content_tfeed, parent, false),this);
			holder = taboolaHolder;
			unRegisterScrollListener();
			mGlobalTaboolaView = taboolaHolder.mTaboolaWidget;
			mGlobalTaboolaView.setTaboolaEventListener(mTaboolaEventListener);
		} else {
			holder = new EmptyHolder(mInflater.inflate(R.layout.holder_content_empty, parent, false), this);
		}
		return holder;
	}

	/**
	 * Looks up the card's child views once at creation; bind fills them for whichever document the
	 * recycled holder shows.
	 */
	static class FeedHolder extends Holder {
		private final ImageView mNewsImageView;
		private final TextView mCategoryTextView;
		private final TextView mPromotedTextView;
		private final TextView mDescTextView;
		private final TextView mTitleTextView;
		private final TextView mPublisherTextView;
		private final TextView mDateTextView;

		FeedHolder(View itemView) {
			super(itemView);
			mNewsImageView = (ImageView) itemView.findViewById(R.id.item_image_thumb);
			mTitleTextView = (TextView) itemView.findViewById(R.id.item_text_heading);
			mDescTextView = (TextView) itemView.findViewById(R.id.item_text_short_content);
			mDateTextView = (TextView) itemView.findViewById(R.id.item_text_time);
			mPublisherTextView = (TextView) itemView.findViewById(R.id.item_text_author);
			mPromotedTextView = (TextView) itemView.findViewById(R.id.item_text_sponsored);
			mCategoryTextView = (TextView) itemView.findViewById(R.id.item_text_category);
			mDescTextView.setMaxLines(2);
		}

		void bind(final Document document, final FeedAdapter adapter) {
			// The click listener is set again on every bind so it captures the document currently
			// shown, not one from an earlier recycle.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.mListener.onClickFeed(document);

				}
			});
			if (document != null) {
				//setting news image
				String url = document.getImpressionImageUrl();
                // Falls back to the first thumbnail when the impression image URL is null or
                // empty.
                if ((url == null || url.isEmpty()) && (document.getThumbnails() != null && !document.getThumbnails().isEmpty())) {
                    url = document.getThumbnails().get(0).getUrl();
                }
                if (url != null && !url.isEmpty()) {
                    // Images are loaded with disk caching disabled.
                    Glide.with(itemView.getContext())
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(mNewsImageView);
                } else {
                    // Clearing the view stops a recycled card from keeping the previous document's
                    // image when this one has no URL.
                    Glide.clear(mNewsImageView);
                }

				mCategoryTextView.setText(document.getCategory());
				// INVISIBLE rather than GONE keeps the sponsored label's space in the layout.
				mPromotedTextView.setVisibility(document.isPromoted() ? View.VISIBLE : View.INVISIBLE);
				mDescTextView.setText(document.getDescription());
				mTitleTextView.setText(document.getTitle());
				mDateTextView.setText(FeedService.getTimeAgo(document.getPublishedTime(), itemView.getContext()));
				mPublisherTextView.setText(document.getAuthor());
			}
		}
	}

	/**
	 * The first card adds a reload button whose tap runs load, clearing the list and fetching
	 * again.
	 */
	static class FirstFeedHolder extends FeedHolder {
		private ImageButton btnReload;

		FirstFeedHolder(View itemView, final FeedAdapter adapter) {
			super(itemView);
			btnReload = (ImageButton) itemView.findViewById(R.id.btn_reload);
			// Tints the reload icon with a fixed ARGB grey.
			btnReload.setColorFilter(0xFF696969, PorterDuff.Mode.SRC_ATOP);
			btnReload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.load();
				}
			});
		}
	}

	/**
	 * Built once per header view: the weather card and trending layout are created with the
	 * activity here, and bind only toggles them with the current settings. Search, voice search
	 * and navigation taps are forwarded to the adapter's listener.
	 */
	static class HeaderHolder extends Holder {
		private final WeatherCard card;
		private final TrendingLayout mTrendingLayout;

		HeaderHolder(View itemView, final FeedAdapter adapter) {
			super(itemView);
			card = (WeatherCard) itemView.findViewById(R.id.weather_card);
			card.onCreate(adapter.mContext);
            itemView.findViewById(R.id.lin_feed_searchbar).setClickable(true);
			itemView.findViewById(R.id.lin_feed_searchbar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.mListener.onSearchTap();
                }
            });
            itemView.findViewById(R.id.ib_voice_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.mListener.onVoiceSearchTap();
                }
            });
			mTrendingLayout = (TrendingLayout) itemView.findViewById(R.id.trending);
			mTrendingLayout.create(adapter.mContext);

            itemView.findViewById(R.id.btn_navigation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.mListener.onNavigation();
                }
            });
		}

		void bind(boolean showWeather, boolean showTrends){
			card.bind(showWeather);
			mTrendingLayout.bind(showTrends);

		}

	}

	/**
	 * Placeholder row shown when there are no documents and nothing is loading.
	 */
	static class EmptyHolder extends Holder {
		EmptyHolder(View itemView, final FeedAdapter adapter) {
			super(itemView);

		}
	}

	/**
	 * In widget mode only row 1 is rebound. Otherwise documents are dropped and isLoading set
	 * before notifying, so the list shows the loading item while FeedService fetches the
	 * category's first page; the answer comes back through processResult or processError.
	 */
	void load() {

			if(showTFeed) {
				notifyItemChanged(1);
			} else {
				documents.clear();
				isLoading = true;
				notifyDataSetChanged();
				category = FeedService.getInstance().getCategory(mContext);
				FeedService.getInstance().loadFeed(mContext, category, this);
			}
	}

	/**
	 * Keeps current documents and sets isLoading so a loading-more row is appended below them
	 * until the next page arrives.
	 */
	void loadMore() {
		isLoading = true;
		notifyDataSetChanged();
		FeedService.getInstance().loadFeed(mContext, category, this);
	}

	@Override
	public void processError(ERROR error) {
		isLoading = false;
		showHeader = true;
		notifyDataSetChanged();
		mListener.onFeedError();
		if (ERROR.NOI_NTERNET == error) {
			Toast.makeText(mContext, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void processResult(ContentResponse result) {
	    // Checked before adding, so the timestamp is taken only for the first page after a clear,
	    // not for loadMore pages.
	    if (isEmpty()) {
		    lastNewsFeedTime=System.currentTimeMillis();
        }
		// Appends, so pages from loadMore accumulate after earlier ones.
		documents.addAll(result.getDocuments());
		showHeader = true;
		isLoading = false;
		notifyDataSetChanged();
		mListener.onFeedLoaded();
	}

	boolean isLoading() {
		return isLoading;
	}

	boolean isEmpty() {
		return documents.size() == 0;
	}

	public boolean isEnableWidgetScroll() {
		return canWidgetScroll;
	}

	/**
	 * Safe to call with no widget; afterwards updateFeed and setWidgetScrolling fall back to their
	 * no-widget paths.
	 */
	public void unRegisterScrollListener() {
		if (mGlobalTaboolaView != null) {
			mGlobalTaboolaView.unregisterScrollToTopListener();
			mGlobalTaboolaView = null;
		}
	}

	/**
	 * The flag is also read by TaboolaHolder when a widget is created later; the current widget,
	 * if any, is updated at once, and its progress bar is shown only when enabling.
	 */
	public void setWidgetScrolling(boolean isEnable) {
		canWidgetScroll = isEnable;

		if (mGlobalTaboolaView != null) {
			if (isEnable) {
				mGlobalTaboolaView.showProgressBar();
			}
			mGlobalTaboolaView.setInterceptScroll(isEnable);
			mGlobalTaboolaView.setScrollEnabled(isEnable);
		}
	}

	public boolean isShowingTFeed() {
		return showTFeed;
	}

	/**
	 * Acts only on a real change. Turning widget mode on forces the header and clears isLoading so
	 * getItemCount returns two; the listener gets onFeedLoaded when no documents are held.
	 */
	public void showTFeed(boolean state) {
		if(showTFeed != state) {
			showTFeed = state;
			if (state) {
				showHeader = true;
				isLoading = false;
			}

			setWidgetScrolling(state);
			notifyDataSetChanged();
			if (documents.size() == 0)
				mListener.onFeedLoaded();
		}
	}

	/**
	 * Sets up the widget as soon as the holder is created: scroll-to-top listener registration,
	 * scroll state taken from the adapter, and an immediate fetchContent.
	 */
	static class TaboolaHolder extends Holder {
		private TaboolaWidget mTaboolaWidget;
		public TaboolaHolder(View itemView, FeedAdapter adapter) {
			super(itemView);

			mTaboolaWidget = (TaboolaWidget) itemView.findViewById(R.id.taboola_view);

			// Fixed height of twice the display height, with auto-resize turned off below so the
			// widget keeps this size.
			int height = 2 * SdkDetailsHelper.getDisplayHeight(itemView.getContext());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			mTaboolaWidget.setLayoutParams(layoutParams);

			mTaboolaWidget.setProgressBarEnabled(true);
			mTaboolaWidget.setProgressBarDuration(1f);
			mTaboolaWidget.setProgressBarColor(0xFFDE454E);

			mTaboolaWidget.registerScrollToTopListener(adapter.mScrollToTopListener);
			mTaboolaWidget.setAutoResizeHeight(false);
			mTaboolaWidget.setInterceptScroll(adapter.canWidgetScroll);
			mTaboolaWidget.setScrollEnabled(adapter.canWidgetScroll);

			HashMap<String, String> extraProperties = new HashMap<>();
			extraProperties.put("useOnlineTemplate", "true");
			mTaboolaWidget.setExtraProperties(extraProperties);

			mTaboolaWidget.fetchContent();
		}
	}
}

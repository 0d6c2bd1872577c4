// Stand-in for the SectionedRecyclerViewAdapter library (not served by any registry): the layouts
// a section inflates for its header, its items and its loading row (0: none).
package io.github.luizgrp.sectionedrecyclerviewadapter;

public final class SectionParameters {

    final int itemResourceId;
    final int headerResourceId;
    final int loadingResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.mItemResourceId;
        headerResourceId = builder.mHeaderResourceId;
        loadingResourceId = builder.mLoadingResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int mItemResourceId;
        private int mHeaderResourceId;
        private int mLoadingResourceId;

        private Builder() {
        }

        public Builder itemResourceId(int resourceId) {
            mItemResourceId = resourceId;
            return this;
        }

        public Builder headerResourceId(int resourceId) {
            mHeaderResourceId = resourceId;
            return this;
        }

        public Builder loadingResourceId(int resourceId) {
            mLoadingResourceId = resourceId;
            return this;
        }

        public SectionParameters build() {
            if (mItemResourceId == 0) {
                throw new IllegalStateException("A section needs an item layout");
            }
            return new SectionParameters(this);
        }
    }
}

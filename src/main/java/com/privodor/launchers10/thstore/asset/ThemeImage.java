package com.privodor.launchers10.thstore.asset;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ThemeImage {

  public static class ThemeResUri implements ThemeUri {

    final Uri uri;

    public ThemeResUri(String pkgName, String resName) {
      uri = Uri.parse("resource://" + pkgName + "?" + resName);
    }

    @Override
    public Uri getUri() {
      return uri;
    }
  }

  public static class ThemeAssetUri implements ThemeUri {

    final Uri uri;

    public ThemeAssetUri(String pkgName, String resName) {
      uri = Uri.parse("asset://" + pkgName + "?" + resName);
    }

    @Override
    public Uri getUri() {
      return uri;
    }
  }

  public interface ThemeUri {

    Uri getUri();
  }

  /**
   * Looks the name up with the given type and package first, then as a fully qualified
   * "pkg:type/name" string; 0 means neither form matched.
   */
  public static int getIdentifier(Resources res, String name, String defType, String defPackage) {
    int id = res.getIdentifier(name, defType, defPackage);
    if (id == 0) {
      id = res.getIdentifier(defPackage + ":" + defType + "/" + name, null, null);
    }
    return id;
  }

  static class ThemeUriFetcher implements DataFetcher<InputStream> {

    private final ThemeUri model;
    private PackageManager manager;
    /**
     * Kept so that cleanup can close the stream handed out by loadData; it stays null while
     * nothing is opened.
     */
    private InputStream stream;

    ThemeUriFetcher(Context context, ThemeUri model) {
      this.model = model;
      manager = context.getPackageManager();
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
      InputStream is = null;
      Resources res = null;
      String pkg = null;
      try {
        pkg = model.getUri().getHost();
        // Throws NameNotFoundException when the package is not installed; the outer catch logs it
        // and null is returned.
        res = manager.getResourcesForApplication(pkg);
        // The scheme is matched with contains, and "resource" is tested before "asset"; any other
        // scheme leaves the stream null.
        if (model.getUri().getScheme().contains("resource")) {
          int id =
              getIdentifier(
                  res, model.getUri().getQuery(), "drawable", pkg);
          // No drawable has that name, so null is returned before stream is set.
          if (id == 0) {
            return is;
          }
          // A failure to open the raw resource is swallowed and leaves the stream null.
          try {
            is = res.openRawResource(id);
          } catch (Exception e) {
          }
        } else if (model.getUri().getScheme().contains("asset")) {
          // Try the exact asset name, then with .webp and .jpg extensions
          try {
            is = res.getAssets().open(model.getUri().getQuery());
          } catch (FileNotFoundException e1) {
            try {
              is = res.getAssets().open(model.getUri().getQuery() + ".webp");
            } catch (FileNotFoundException e2) {
              // If the plain name, .webp and .jpg are all missing, is stays null.
              try {
                is = res.getAssets().open(model.getUri().getQuery() + ".jpg");
              } catch (FileNotFoundException e3) {
              }
            }
          }
        }
      } catch (Exception ex) {
        Log.e("packag", model.getUri() + " " + ex.getMessage());
        ex.printStackTrace();
      }
      // The same stream goes back to the loader and is remembered for cleanup.
      stream = is;
      return is;
    }

    @Override
    public void cleanup() {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
    }

    @Override
    public String getId() {
      // The URI string is the cache key, so requests for the same scheme, package and name share
      // one entry.
      return "" + model.getUri().toString();
    }

    /**
     * Cancelling does nothing, so a lookup that has started is not interrupted.
     */
    @Override
    public void cancel() {

    }
  }

  static final class ThemeUriModelLoader implements ModelLoader<ThemeUri, InputStream> {

    private Context context;

    ThemeUriModelLoader(Context context) {
      this.context = context;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(ThemeUri model, int width, int height) {
      return new ThemeUriFetcher(context, model);
    }
  }

  public static class ThemeUriModelLoaderFactory implements ModelLoaderFactory<ThemeUri, InputStream> {

    private Context context;

    public ThemeUriModelLoaderFactory(Context context) {
      this.context = context;
    }

    @Override
    public ModelLoader<ThemeUri, InputStream> build(Context context, GenericLoaderFactory factories) {
      // Uses the context given at construction, not the one that build receives.
      return new ThemeUriModelLoader(this.context);
    }

    @Override
    public void teardown() {

    }
  }
}

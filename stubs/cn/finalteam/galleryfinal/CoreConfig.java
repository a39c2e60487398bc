// Stand-in for GalleryFinal (CoreConfig), written from this app's callers; not the library's code.
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * The picker's setup, given to GalleryFinal.init. The stand-in shows pictures in the system's
 * picker, so the image loader and theme are taken but not used.
 */
public class CoreConfig {

    private final Context context;
    private final FunctionConfig functionConfig;

    private CoreConfig(Builder builder) {
        context = builder.context;
        functionConfig = builder.functionConfig;
    }

    public Context getContext() {
        return context;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}

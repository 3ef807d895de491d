// Stand-in for the image loading library's DisplayImageOptions (old API): how one image is shown,
// i.e. the picture while it loads, the picture for an empty URL and whether it is cached.
package com.nostra13.universalimageloader.core;

public final class DisplayImageOptions {

    final int stubImage;
    final int imageForEmptyUri;
    final boolean cacheInMemory;
    final boolean cacheOnDisc;

    private DisplayImageOptions(Builder builder) {
        stubImage = builder.stubImage;
        imageForEmptyUri = builder.imageForEmptyUri;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisc = builder.cacheOnDisc;
    }

    public static class Builder {
        private int stubImage;
        private int imageForEmptyUri;
        private boolean cacheInMemory;
        private boolean cacheOnDisc;

        public Builder showStubImage(int stubImageRes) {
            stubImage = stubImageRes;
            return this;
        }

        public Builder showImageForEmptyUri(int imageRes) {
            imageForEmptyUri = imageRes;
            return this;
        }

        public Builder cacheInMemory() {
            cacheInMemory = true;
            return this;
        }

        public Builder cacheOnDisc() {
            cacheOnDisc = true;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}

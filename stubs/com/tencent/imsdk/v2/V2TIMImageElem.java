/*
 * Stand-in for the chat SDK (Tencent Cloud IM, com.tencent.imsdk.v2): the pictures of an image message, in the
 * order origin, thumb, large.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMImageElem {
    private final List<V2TIMImage> imageList = new ArrayList<>();

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    public static class V2TIMImage {
        private final int size;
        private final int width;
        private final int height;
        private final String url;

        V2TIMImage(int size, int width, int height, String url) {
            this.size = size;
            this.width = width;
            this.height = height;
            this.url = url;
        }

        public int getSize() {
            return size;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }
    }
}

/*
 * Stand-in for the image picker library (com.lzy.imagepicker, a fork that no registry serves):
 * one picked image.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}

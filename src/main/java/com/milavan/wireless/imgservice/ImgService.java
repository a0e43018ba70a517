package com.milavan.wireless.imgservice;

import com.milavan.wireless.imgservice.adapter.IImgServiceAdapter;
import com.milavan.wireless.imgservice.engine.ImageEngine;

/**
 * The host's pieces of the image service: the picture loader of its screens and the downloader.
 */
public class ImgService {

    public static ImageEngine imageEngine;

    public static IImgServiceAdapter imgServiceAdapter;
}

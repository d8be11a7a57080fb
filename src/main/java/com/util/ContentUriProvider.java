package com.util;

import androidx.core.content.FileProvider;

/**
 * The app's content provider (authority com.galvaro.sketchbook.provider): it hands saved pictures
 * to other apps as content Uris, for the folders in res/xml/provider_paths.xml.
 */
public class ContentUriProvider extends FileProvider {
}

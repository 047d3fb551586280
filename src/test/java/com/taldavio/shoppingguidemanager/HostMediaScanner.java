/*
 * Registered under MediaStore's authority on the host. Its call method answers any method name
 * with a Bundle whose EXTRA_STREAM is a file Uri built from the path argument. Every other
 * provider operation returns null or zero, and onCreate reports success.
 */
package com.taldavio.shoppingguidemanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * The device's media scanner, missing on the host: an app below SDK 30 that starts the camera
 * with a file output has it scanned first.
 */
public class HostMediaScanner extends ContentProvider {
    /**
     * The method name and extras are ignored. path must not be null, since new File rejects null.
     */
    @Override public Bundle call(String method, String path, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return out;
    }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}

// Stand-in for the image picker library com.mlsdev.rximagepicker (not served): starts HiddenActivity, which
// opens the camera or the gallery, and hands the picked image's Uri to the Observable.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxImagePicker {

    private static PublishSubject<Uri> pending;
    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    public Observable<Uri> requestImage(Sources source) {
        pending = PublishSubject.create();
        Intent intent = new Intent(context, HiddenActivity.class).putExtra(HiddenActivity.SOURCE, source.name());
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return pending;
    }

    static void onImagePicked(Uri uri) {
        if (pending != null) {
            pending.onNext(uri);
            pending.onComplete();
            pending = null;
        }
    }
}

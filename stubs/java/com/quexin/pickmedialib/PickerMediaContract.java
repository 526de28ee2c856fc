// Stand-in for pickmedialib's picker (not served): hands on to the system picker and turns the picked uris into files.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    private Context context;
    private PickerMediaParameter parameter;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        this.context = context.getApplicationContext();
        parameter = input;
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType(input.type)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.max > 1);
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> list = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (parameter.pickerData != null) {
                list.addAll(parameter.pickerData);
            }
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    add(list, clip.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                add(list, intent.getData());
            }
        }
        boolean picked = list.size() >= parameter.min;
        ArrayList<MediaModel> data = new ArrayList<>(list.subList(0, Math.min(list.size(), parameter.max)));
        return new PickerMediaResutl(picked, parameter.requestCode, data);
    }

    private void add(ArrayList<MediaModel> list, Uri uri) {
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme())) {
            File file = new File(context.getCacheDir(), "pick" + System.nanoTime());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return;
            }
            path = file.getAbsolutePath();
        }
        list.add(new MediaModel(path));
    }
}

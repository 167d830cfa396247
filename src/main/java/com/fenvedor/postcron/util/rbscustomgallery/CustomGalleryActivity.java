/*
 * Loads image paths into one list, items, once read permission is granted, and a grid adapter
 * draws from that same list, so grid positions are indexes into items. The mode is read once from
 * the intent's action in onCreate. The activity finishes with RESULT_OK and either one path or an
 * array of paths.
 */
package com.fenvedor.postcron.util.rbscustomgallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images. Started with Action.ACTION_PICK, a tap hands back that image's path
 * as "single_path"; with Action.ACTION_MULTIPLE_PICK, taps select images and OK hands back their
 * paths as "all_path".
 */
public class CustomGalleryActivity extends AppCompatActivity {

    /**
     * Shared by the adapter, the tap handler and the OK button; loadImages only appends to it, in
     * query order.
     */
    private final List<CustomGallery> items = new ArrayList<>();
    private boolean multiple;
    private TextView textGalleryEmpty;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        PostcronApplication.setContext(this);

        // Any action other than ACTION_MULTIPLE_PICK, including no action at all, means single
        // pick.
        multiple = Action.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());
        textGalleryEmpty = (TextView) findViewById(R.id.textGalleryEmpty);
        View btnGalleryOk = findViewById(R.id.btnGalleryOk);
        // Only multiple mode needs a confirm step; single mode returns on the first tap.
        btnGalleryOk.setVisibility(multiple ? View.VISIBLE : View.GONE);
        btnGalleryOk.setOnClickListener(v -> {
            // Paths follow the list's order, newest first, not the order of the taps. With nothing
            // selected, an empty array is still returned with RESULT_OK.
            List<String> paths = new ArrayList<>();
            for (CustomGallery item : items) {
                if (item.isSeleted) paths.add(item.sdcardPath);
            }
            setResult(RESULT_OK, new Intent().putExtra("all_path", paths.toArray(new String[0])));
            finish();
        });

        adapter = new GalleryAdapter();
        GridView gridGallery = (GridView) findViewById(R.id.gridGallery);
        gridGallery.setAdapter(adapter);
        // position indexes items directly, because the adapter counts and draws exactly that list.
        gridGallery.setOnItemClickListener((parent, view, position, id) -> {
            if (multiple) {
                items.get(position).isSeleted = !items.get(position).isSeleted;
                adapter.notifyDataSetChanged();
            } else {
                setResult(RESULT_OK, new Intent().putExtra("single_path", items.get(position).sdcardPath));
                finish();
            }
        });

        // From API 33 (TIRAMISU), image reads need READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE; that permission's name is written here as a string.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            // The answer arrives in onRequestPermissionsResult; the request code 1 is not checked
            // there.
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, as one permission was asked for. An empty array, as when
        // the request is interrupted, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            textGalleryEmpty.setText(R.string.no_images);
        }
    }

    /** The device's images, newest first. */
    private void loadImages() {
        // Only the DATA column is requested, so index 0 below is the file path; a null cursor
        // leaves the list empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CustomGallery item = new CustomGallery();
                item.sdcardPath = cursor.getString(0);
                items.add(item);
            }
            cursor.close();
        }
        if (items.isEmpty()) textGalleryEmpty.setText(R.string.no_images);
        // Needed because items changed outside the adapter; without it the grid keeps showing no
        // cells.
        adapter.notifyDataSetChanged();
    }

    private class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; every call below resets both the image and the mark, so a
            // reused cell keeps nothing from its earlier position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
            }
            ImageView imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
            // fit() waits for the ImageView's size and decodes to it; centerCrop fills the cell
            // without stretching.
            Picasso.with(CustomGalleryActivity.this).load(new File(items.get(position).sdcardPath)).fit().centerCrop().into(imgQueue);
            convertView.findViewById(R.id.imgQueueMultiSelected).setVisibility(items.get(position).isSeleted ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}

/*
 * Lets the user reorder images by dragging in a three-column grid and returns the new order of
 * URLs. The launch intent's URL array is wrapped into ImageObject items and the list goes to
 * ImagesGridAdapter. An ItemTouchHelper, whose callback forwards touch events to that adapter,
 * provides the dragging.
 */
package com.taobao.quatavio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.view.RoundCornerButton;
import com.taobao.quatavio.view.movetosortlistview.ImageObject;
import com.taobao.quatavio.view.movetosortlistview.ImagesGridAdapter;
import com.taobao.quatavio.view.movetosortlistview.ImagesTouchCallback;

import java.util.ArrayList;

public class ImagesResortActivity extends AppCompatActivity {
    public static final String K_ImagesData = "K_ImagesData";
    public static final String K_ImagesResult = "K_ImagesResult";
    private ArrayList<ImageObject> imageObjects;

    private void initView() {
        RecyclerView rvImages = findViewById(R.id.rv_images);
        ImagesGridAdapter adapter = new ImagesGridAdapter(this, imageObjects);
        ImagesTouchCallback editCallback = new ImagesTouchCallback();
        // The adapter is the callback's listener, so drag events reach the adapter that holds
        // imageObjects.
        editCallback.setOnItemTouchListener(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(editCallback);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvImages.setLayoutManager(layoutManager);
        rvImages.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(rvImages);

        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Save reads imageObjects, the same list handed to the adapter, so the returned URLs
        // follow whatever order the adapter leaves in that list. Back finishes without setting a
        // result, which leaves the default RESULT_CANCELED.
        RoundCornerButton roundCornerButton = findViewById(R.id.btn_save);
        roundCornerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String[] urls = new String[imageObjects.size()];
                for (int i = 0; i < imageObjects.size(); i++) {
                    urls[i] = imageObjects.get(i).imageUrl;
                }
                intent.putExtra(K_ImagesResult, urls);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_resort);

        // The URL array extra must be present, because the loop below iterates it directly; an
        // empty array gives an empty grid and an empty result.
        String[] urls = getIntent().getStringArrayExtra(K_ImagesData);
        imageObjects = new ArrayList<>();
        for (String url : urls) {
            ImageObject obj = new ImageObject(0, url);
            imageObjects.add(obj);
        }
        initView();
    }
}

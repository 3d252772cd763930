/*
 * Builds its layout in code: a white vertical column with the document's name as a title, and a
 * PDFView that takes the rest of the height. The path and the name travel in the arguments bundle
 * set by newInstance, so they survive when the fragment is recreated.
 */
package com.mobile.android.infocert.util.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;

/**
 * A PDF over the whole screen, under its name (see CommonUtil.showPdfInModalView).
 */
public class PdfModalFragment extends Fragment {

    private static final String KEY_PATH = "path";
    private static final String KEY_NAME = "name";

    public static PdfModalFragment newInstance(String path, String name) {
        Bundle args = new Bundle();
        args.putString(KEY_PATH, path);
        args.putString(KEY_NAME, name);
        PdfModalFragment fragment = new PdfModalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Being clickable makes touches on the sheet stop here instead of reaching the screen
        // underneath.
        layout.setClickable(true);
        TextView title = new TextView(getContext());
        title.setText(requireArguments().getString(KEY_NAME));
        PDFView pdfView = new PDFView(getContext(), null);
        layout.addView(title);
        // A height of 0 with weight 1 gives the viewer all the height left below the title.
        layout.addView(pdfView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The file is loaded again from the path argument each time the view is created.
        pdfView.fromFile(new File(requireArguments().getString(KEY_PATH))).load();
        return layout;
    }
}

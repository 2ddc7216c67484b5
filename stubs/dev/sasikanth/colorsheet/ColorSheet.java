/*
 * Stand-in for the colour sheet library, which no registry serves: a dialog at the bottom of the
 * screen with a swatch for each colour, the selected one ringed, and with noColorOption one more
 * swatch, hollow with a dashed ring, meaning no colour (-1). A tap hands its colour to the
 * listener and closes the dialog.
 */
package dev.sasikanth.colorsheet;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A plain DialogFragment pinned to the bottom in onStart, where the library's ColorSheet is a
 * bottom sheet dialog fragment.
 */
public class ColorSheet extends DialogFragment {

    private static final int NO_COLOR = -1;

    private int[] colors = new int[0];
    private Integer selectedColor;
    private boolean noColorOption;
    private Function1<Integer, Unit> listener;

    public ColorSheet colorPicker(int[] colors, Integer selectedColor, boolean noColorOption,
                                  Function1<Integer, Unit> listener) {
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.noColorOption = noColorOption;
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager) {
        show(manager, "ColorSheet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(requireContext());
        grid.setColumnCount(5);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int margin = size / 6;
        grid.setPadding(margin, margin, margin, margin);
        for (int color : colors) {
            grid.addView(swatch(color, size, margin));
        }
        if (noColorOption) {
            grid.addView(swatch(NO_COLOR, size, margin));
        }
        return grid;
    }

    private View swatch(int color, int size, int margin) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        if (color == NO_COLOR) {
            shape.setColor(Color.TRANSPARENT);
            shape.setStroke(margin / 2, Color.GRAY, margin, margin / 2f);
        } else {
            shape.setColor(color);
            if (selectedColor != null && selectedColor == color) {
                shape.setStroke(margin / 2, Color.parseColor("#2AE676"));
            } else {
                shape.setStroke(1, Color.LTGRAY);
            }
        }
        View view = new View(requireContext());
        view.setBackground(shape);
        view.setOnClickListener(v -> {
            listener.invoke(color);
            dismiss();
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = requireDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}

/*
 * Reads the EditText on the Done click and hands the result back through the static textBitmap
 * rather than the result Intent, so the caller reads the field after RESULT_OK.
 */
package com.example.girlfriendphotoeditor.girlfriend.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.girlfriendphotoeditor.girlfriend.R;

/**
 * Text entry for a text sticker. Done renders the typed text into textBitmap, just large enough
 * for it, and finishes with RESULT_OK; an empty text is refused with a toast.
 */
public class TextActivity extends AppCompatActivity {
    public static Bitmap textBitmap;
    public EditText textInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // Whitespace-only input counts as empty, but the untrimmed text is what gets
                // drawn.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextActivity.this, "Please enter some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = renderText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public final Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // 40 dp in pixels, for example 80 px at density 2.
        paint.setTextSize(40 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // Full line height: with ascent -74 and descent 20, the bitmap is 94 px tall.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // createBitmap rejects a zero size, so Math.max keeps the bitmap at least 1x1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        // A baseline at -ascent puts the top of the tallest glyphs at y = 0; in the example above,
        // the baseline sits at y = 74.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}

/*
 * Builds the chosen text pattern from the message, count and fill fields on a worker thread. The
 * pattern then appears in the output view. generate collects every input on the UI thread,
 * makePattern picks the builder by spinner position, and the result is posted back through
 * runOnUiThread. The seven list patterns go to TextPatterns, and every other position goes to
 * BlockTextRenderer.
 */
package com.sysator.statussaverpro;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Text repeater: turns the message into the chosen pattern. The pattern is made on a background
 * thread and shown on the UI thread.
 */
public class MessageRepeater extends AppCompatActivity {
    private EditText messageEdit;
    private EditText countEdit;
    private EditText fillEdit;
    private Spinner patternSpinner;
    private CheckBox halfWidthBox;
    private CheckBox twoLinesBox;
    private TextView outputView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(getSharedPreferences("MyPrefsTheme", MODE_PRIVATE).getInt("theme", R.style.AppTheme));
        setContentView(R.layout.activity_message_repeater);
        messageEdit = (EditText) findViewById(R.id.message);
        countEdit = (EditText) findViewById(R.id.count);
        fillEdit = (EditText) findViewById(R.id.fill);
        patternSpinner = (Spinner) findViewById(R.id.pattern);
        halfWidthBox = (CheckBox) findViewById(R.id.halfWidth);
        twoLinesBox = (CheckBox) findViewById(R.id.twoLines);
        outputView = (TextView) findViewById(R.id.output);
        findViewById(R.id.generate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generate();
            }
        });
    }

    private void generate() {
        // Every widget value is read here on the UI thread and copied into a final local, so the
        // worker thread never touches a view.
        final String message = messageEdit.getText().toString();
        final String count = countEdit.getText().toString();
        final String fill = fillEdit.getText().toString();
        final int pattern = patternSpinner.getSelectedItemPosition();
        final boolean halfWidth = halfWidthBox.isChecked();
        final boolean twoLines = twoLinesBox.isChecked();
        // Each tap starts its own thread, and the UI stays responsive while a long pattern is
        // built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String output = makePattern(pattern, message, count, fill, halfWidth, twoLines);
                // Views may only be changed on the UI thread, so the finished text is posted back
                // before setText.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outputView.setText(output);
                    }
                });
            }
        }).start();
    }

    /** pattern is the position in R.array.patterns. */
    private String makePattern(int pattern, String message, String count, String fill, boolean halfWidth, boolean twoLines) {
        // Positions 0 to 6 choose a TextPatterns builder. Any other value, including a position
        // past 6, falls to the default case. Only that case uses the fill text and the two check
        // boxes.
        switch (pattern) {
            case 0:
                return TextPatterns.repeatLines(message, count, this);
            case 1:
                return TextPatterns.numberedLines(message, count, this);
            case 2:
                return TextPatterns.blankLines(count, this);
            case 3:
                return TextPatterns.wavePattern(message, count, this);
            case 4:
                return TextPatterns.lightningText(message, count, this);
            case 5:
                return TextPatterns.randomText(message, count, this);
            case 6:
                return TextPatterns.crossPattern(message, count, this);
            default:
                return BlockTextRenderer.render(message, fill, halfWidth, twoLines);
        }
    }
}

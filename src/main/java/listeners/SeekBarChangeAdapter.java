/*
 * Because the class is abstract and leaves onProgressChanged undefined, each subclass has to
 * supply only that one callback.
 */
package listeners;

import android.widget.SeekBar;

/**
 * A SeekBar listener for screens that only react to progress changes: starting and stopping a
 * drag do nothing, and subclasses give onProgressChanged.
 */
public abstract class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

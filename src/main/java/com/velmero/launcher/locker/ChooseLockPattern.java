package com.velmero.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmero.launcher.R;
import com.velmero.launcher.ToolBarActivity;
import com.velmero.launcher.settings.LauncherSettings;

import java.util.List;

/**
 * Sets the unlock pattern: the user draws a pattern of at least four dots, draws it again to
 * confirm, and the pattern is saved (LauncherSettings.setUnlockPattern). The result is RESULT_OK
 * once saved.
 */
public class ChooseLockPattern extends ToolBarActivity implements LockPatternView.OnPatternListener {

    /** The fewest dots a pattern may have. */
    public static final int MIN_PATTERN_DOTS = 4;

    private static final int STAGE_FIRST = 0;
    private static final int STAGE_RECORDED = 1;
    private static final int STAGE_CONFIRM = 2;
    private static final int STAGE_CONFIRMED = 3;

    private LockPatternView patternView;
    private TextView header;
    private Button retryButton;
    private Button nextButton;
    private String firstPattern;
    private int stage = STAGE_FIRST;

    /** Opens the screen; from an activity its result comes back under requestCode. */
    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, ChooseLockPattern.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_pattern_activity);
        setTitle(R.string.lock_pattern_choose_title);
        header = findViewById(R.id.lock_pattern_header);
        patternView = findViewById(R.id.lock_pattern_view);
        retryButton = findViewById(R.id.lock_pattern_left_button);
        nextButton = findViewById(R.id.lock_pattern_right_button);
        patternView.setOnPatternListener(this);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stage == STAGE_FIRST) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    firstPattern = null;
                    patternView.clearPattern();
                    updateStage(STAGE_FIRST);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stage == STAGE_RECORDED) {
                    patternView.clearPattern();
                    updateStage(STAGE_CONFIRM);
                } else if (stage == STAGE_CONFIRMED) {
                    LauncherSettings.setUnlockPattern(ChooseLockPattern.this, firstPattern);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        updateStage(STAGE_FIRST);
    }

    private void updateStage(int newStage) {
        stage = newStage;
        switch (stage) {
            case STAGE_FIRST:
                header.setText(R.string.lock_pattern_draw);
                retryButton.setText(R.string.lock_pattern_cancel);
                nextButton.setText(R.string.lock_pattern_continue);
                nextButton.setEnabled(false);
                break;
            case STAGE_RECORDED:
                header.setText(R.string.lock_pattern_recorded);
                retryButton.setText(R.string.lock_pattern_retry);
                nextButton.setText(R.string.lock_pattern_continue);
                nextButton.setEnabled(true);
                break;
            case STAGE_CONFIRM:
                header.setText(R.string.lock_pattern_confirm);
                retryButton.setText(R.string.lock_pattern_retry);
                nextButton.setText(R.string.lock_pattern_done);
                nextButton.setEnabled(false);
                break;
            case STAGE_CONFIRMED:
                header.setText(R.string.lock_pattern_new);
                retryButton.setText(R.string.lock_pattern_retry);
                nextButton.setText(R.string.lock_pattern_done);
                nextButton.setEnabled(true);
                break;
        }
    }

    @Override
    public void onPatternStart() {
        if (stage == STAGE_FIRST || stage == STAGE_RECORDED) {
            header.setText(R.string.lock_pattern_release);
        }
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        String drawn = LockPatternView.patternToString(pattern);
        if (stage == STAGE_FIRST || stage == STAGE_RECORDED) {
            if (pattern.size() < MIN_PATTERN_DOTS) {
                patternView.setDisplayMode(LockPatternView.DISPLAY_WRONG);
                header.setText(R.string.lock_pattern_too_short);
                firstPattern = null;
                stage = STAGE_FIRST;
                nextButton.setEnabled(false);
                return;
            }
            firstPattern = drawn;
            updateStage(STAGE_RECORDED);
        } else if (stage == STAGE_CONFIRM || stage == STAGE_CONFIRMED) {
            if (drawn.equals(firstPattern)) {
                updateStage(STAGE_CONFIRMED);
            } else {
                patternView.setDisplayMode(LockPatternView.DISPLAY_WRONG);
                header.setText(R.string.lock_pattern_mismatch);
                stage = STAGE_CONFIRM;
                nextButton.setEnabled(false);
            }
        }
    }
}

/*
 * Drives a floating action menu that sits over a scrolling list of apps. When the fast-scroll
 * thumb is dragged away from the top of the list, the center button shrinks to nothing; near the
 * top, it grows back after a delay. `showMenu` and `hideMenu` share the `menuVisible` flag and
 * post the two runnables to the menu's handler, and each runnable cancels whichever one is still
 * queued. Clicks on four of the buttons go to the container's callbacks or its style picker, and
 * then the menu closes.
 */
package com.midelor.allapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmero.launcher.BaseRecyclerViewFastScrollBar;
import com.midelor.R;
import com.material.widget.FloatingActionButton;
import com.material.widget.FloatingActionMenu;

public class FloatingMenuController extends RecyclerView.OnScrollListener implements View.OnClickListener,
    BaseRecyclerViewFastScrollBar.IGetDraggingThumbState {
    private FloatingActionMenu menu;
    private FloatingActionButton centerFab;
    private FloatingActionButton topFab;
    private FloatingActionButton secondFab;
    private FloatingActionButton thirdFab;
    private FloatingActionButton bottomFab;
    private AllAppsContainerView container;
    private RecyclerView recyclerView;
    /**
     * Records the state that was last requested, not what is on screen. It is set before the
     * animation runs, so a repeated call returns early. It starts true, so `showMenu` does nothing
     * until a hide has cleared it.
     */
    private boolean menuVisible = true;
    /**
     * Removes any pending show or hide runnable from the menu first, so a queued one cannot
     * run after this one. It then scales the center button from 0 to 1 over 300 ms and re-enables
     * the menu when that ends.
     */
    private Runnable showMenuRunnable = new Runnable() {
        @Override
        public void run() {
            // `getHandler()` is null while the menu is not attached to a window, so the cancel
            // step is skipped then.
            if (menu.getHandler() != null) {
                menu.removeCallbacks(showMenuRunnable);
                menu.removeCallbacks(hideMenuRunnable);
            }

            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(centerFab, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(centerFab, "scaleY", 0, 1));
            set.setInterpolator(new DecelerateInterpolator(1f));
            set.setDuration(300);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    menu.setEnabled(true);
                }
            });
        }
    };
    /**
     * Mirrors the show animation in 150 ms and disables the menu when it ends. Removing the
     * pending runnables here also drops a show that is still waiting out its 800 ms delay.
     */
    private Runnable hideMenuRunnable = new Runnable() {
        @Override
        public void run() {
            if (menu.getHandler() != null) {
                menu.removeCallbacks(showMenuRunnable);
                menu.removeCallbacks(hideMenuRunnable);
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(centerFab, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(centerFab, "scaleY", 1, 0));
            set.setDuration(150);
            set.start();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    menu.setEnabled(false);
                }
            });
        }
    };

    /**
     * Looks up five buttons and registers this object as the click listener of four of them; the
     * center button gets none. It also registers itself as a scroll listener on the list.
     */
    public FloatingMenuController(AllAppsContainerView container, FloatingActionMenu view, RecyclerView recyclerView) {
        this.menu = view;
        this.container = container;
        this.recyclerView = recyclerView;
        centerFab = menu.findViewById(R.id.P);
        topFab = menu.findViewById(R.id.Y);
        secondFab = menu.findViewById(R.id.H0);
        thirdFab = menu.findViewById(R.id.O);
        bottomFab = menu.findViewById(R.id.M);
        topFab.setOnClickListener(this);
        secondFab.setOnClickListener(this);
        thirdFab.setOnClickListener(this);
        bottomFab.setOnClickListener(this);
        this.recyclerView.addOnScrollListener(this);
    }

    /**
     * The `dragging` flag is not read; only the list's first visible position matters, and the
     * layout manager must be a `LinearLayoutManager` or the cast throws. At position 5 the menu
     * hides; at position 0 or 1 it shows after 800 ms. When the menu is enabled, `menuVisible` is
     * set to true first, so `hideMenu` posts the hide animation again even if a hide was already
     * requested.
     */
    @Override
    public void onDraggingThumbStateChanged(RecyclerView recyclerView, boolean dragging) {
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0
            && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 1) {
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0
                || ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 1) {
                if (menu != null && menu.isEnabled()) {
                    menuVisible = true;
                }
            }
            hideMenu(true);
        } else {
            showMenu(true);
        }
    }

    /**
     * With animation, the flag is cleared and the hide runnable is posted to run on a later pass
     * of the menu's message loop. Without animation, the menu only becomes invisible and
     * `menuVisible` is left unchanged.
     */
    public void hideMenu(boolean animate) {
        if (!menuVisible) {
            return;
        }
        if (animate) {
            menuVisible = false;
            menu.post(hideMenuRunnable);
        } else {
            menu.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The animated show waits 800 ms. The flag is set at once, so another show during the wait
     * returns early, and a hide posted during the wait removes the pending show.
     */
    public void showMenu(boolean animate) {
        if (menuVisible) {
            return;
        }
        if (animate) {
            menuVisible = true;
            menu.postDelayed(showMenuRunnable, 800L);
        } else {
            menuVisible = true;
            menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two ids share `onSecondaryFabClicked`. If `container.callbacks` is null, a click on the
     * first three buttons matches no later branch, so nothing happens and the menu stays open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.Y) {
            if (container.callbacks != null) {
                container.callbacks.onTopFabClicked();
                menu.closeAfterAction();
                return;
            }
        }

        if (id == R.id.H0 || id == R.id.M) {
            if (container.callbacks != null) {
                container.callbacks.onSecondaryFabClicked();
                menu.closeAfterAction();
                return;
            }
        }

        if (id == R.id.O) {
            container.showStylePicker();
            menu.closeAfterAction();
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is `RecyclerView.SCROLL_STATE_IDLE`.
        if (newState == 0) {
            if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Wires only the click listeners of the four buttons. It adds no scroll listener and does not
     * look up the center button.
     */
    public FloatingMenuController(AllAppsContainerView container, FloatingActionMenu view) {
        this.menu = view;
        this.container = container;
        topFab = menu.findViewById(R.id.Y);
        secondFab = menu.findViewById(R.id.H0);
        thirdFab = menu.findViewById(R.id.O);
        bottomFab = menu.findViewById(R.id.M);
        topFab.setOnClickListener(this);
        secondFab.setOnClickListener(this);
        thirdFab.setOnClickListener(this);
        bottomFab.setOnClickListener(this);
    }
}

/*
 * Lists the available modes in a RecyclerView and lets the user inspect, apply or edit them.
 * reloadModes rebuilds four entries through PowerModeHelper and reads the selected id from
 * preferences. It runs on resume, when the apply broadcast arrives and after a delete. Tapping a
 * row opens ModeInfoDialogFragment, whose apply button broadcasts back to the receiver here. The
 * -1004 entry also offers edit, which starts ModeEditActivity, and delete. The receiver is
 * registered when the view is created and unregistered when the view is destroyed.
 */
package app.clean.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.battery.activities.ModeEditActivity;
import com.battery.view.RippleView;

import java.util.ArrayList;
import java.util.List;

import app.clean.dialog.DeviceSettings;
import app.clean.dialog.PowerModeHelper;
import app.clean.dialog.ToastCompat;
import app.clean.model.Mode;
import app.clean.prefs.PrefsHelper;
import app.clean.res.IntegerResIds;
import app.clean.res.StringResIds;
import app.clean.res.ViewResIds;

public class ModeListFragment extends Fragment {

    /**
     * The edit icon sets this flag. The next ripple completion on the -1004 row then clears it
     * instead of opening the info dialog, so an edit tap opens only the editor.
     */
    private boolean mPendingEdit = false;
    private RecyclerView mRecycler;
    private ModeAdapter mAdapter;
    private List mItems;
    /**
     * Reacts only to the app's apply action. It rebuilds the list so the newly selected mode gets
     * the tick, then shows a toast made of the mode name, a space and the applied string.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "apply_mode_broadcast")) {
                reloadModes();
                ToastCompat.makeToastText(context, ModeInfoDialogFragment.getModeName(intent) + " " + context.getString(StringResIds.modeApplied), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Replaces the field with a fresh list of four entries in a fixed order, and adapter positions
     * follow that order. Only the last entry depends on m, the auto-mode flag from preferences.
     */
    private List buildItems(boolean m, Context context) {
        mItems = new ArrayList();
        mItems.add(PowerModeHelper.createPercent5Item(context));
        mItems.add(PowerModeHelper.createAutoItem(context));
        mItems.add(PowerModeHelper.createPercent10Item(context));
        mItems.add(PowerModeHelper.createEntry(context, m));
        return mItems;
    }

    static ModeListFragment newInstance() {
        return new ModeListFragment();
    }

    /**
     * Reads preferences each time, so changes made by the editor or the info dialog appear here.
     * notifyDataSetChanged rebinds every row, which also redraws the selected tick. It uses
     * mAdapter, so it can only run after onCreateView.
     */
    private void reloadModes() {
        SharedPreferences sp = PrefsHelper.getPreferences(getActivity());
        boolean m = PrefsHelper.isAutoModeEnabled(sp);
        mAdapter.setItems(buildItems(m, getActivity()));
        mAdapter.setSelectedId(PrefsHelper.getSelectedId(sp));
        mAdapter.notifyDataSetChanged();
    }

    private void openEditor(Mode mode) {
        Intent intent = ModeEditActivity.createIntent(getActivity(), mode);
        // The editor is started for a result with request code 1111.
        startActivityForResult(intent, 1111);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(IntegerResIds.fragmentModeList, container, false);
        mRecycler = (RecyclerView) rootView.findViewById(ViewResIds.modeList);
        mAdapter = new ModeAdapter();
        mRecycler.setAdapter(mAdapter);
        // Registered for each created view and unregistered in onDestroyView, so the receiver
        // lives exactly as long as the view.
        ContextCompat.registerReceiver(getActivity(), mReceiver, new IntentFilter("apply_mode_broadcast"), 4);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception here, for example when the receiver is not registered, is printed and
        // ignored so the rest of teardown still runs.
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadModes();
    }

    class ModeAdapter extends RecyclerView.Adapter {
        /**
         * This field is separate from the fragment's mItems. setItems points it at the list that
         * buildItems returns.
         */
        List mItems;
        int mSelectedId;

        ModeAdapter() {
            this(new ArrayList());
        }

        /**
         * setData has to come before show, because the dialog reads the static fields in onResume.
         * The mode id serves as the target request code and is also the position the dialog stores
         * on apply.
         */
        private void showDetailDialog(Mode mode) {
            ModeInfoDialogFragment dialogFragment = ModeInfoDialogFragment.getInstance();
            ModeInfoDialogFragment.setData(mode.getName(), mode.getSettings(), mode.getId());
            dialogFragment.setTargetFragment(ModeListFragment.this, mode.getId());
            dialogFragment.show(ModeListFragment.this.getFragmentManager(), "");
        }


        public void bindItem(final ModeViewHolder holder, final int position) {
            int n = mItems.size();
            // Returns without binding when the list is empty.
            if (n <= 0) {
                return;
            }

            final Mode mode = (Mode) mItems.get(position);
            holder.icon.setImageResource(mode.getIconRes());
            holder.titleText.setText(mode.getName());
            holder.subtitleText.setText(mode.getSubtitle());
            // The tick shows only the stored selected id. The checkbox cannot be clicked, so the
            // selection changes only through the info dialog's apply.
            holder.selectCheck.setChecked(mSelectedId == mode.getId());
            holder.selectCheck.setClickable(false);
            // Only the -1004 entry gets the edit and delete icons. Other rows hide them
            // explicitly, because a recycled holder may still show them from an earlier -1004
            // binding.
            if (mode.getId() == -1004) {
                holder.editIcon.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
                holder.editIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openEditor(mode);
                        mPendingEdit = true;
                    }
                });
                // Deleting the custom mode drops what was stored for it, so the rebuilt list takes
                // it again from the device's current settings under the default title.
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrefsHelper.setActive(PrefsHelper.getPreferences(getActivity()), true);
                        reloadModes();
                    }
                });
            } else {
                holder.editIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.GONE);
            }

            holder.rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onRippleComplete(RippleView rippleView) {
                    // Consumes a single completion after an edit tap; later taps go on to the
                    // permission check and the dialog.
                    if (mPendingEdit && mode.getId() == -1004) {
                        mPendingEdit = false;
                        return;
                    }
                    // When permissions are missing, the prompt is shown instead of the dialog and
                    // the user must tap the row again.
                    if (DeviceSettings.promptForMissingPermissions(getActivity())) {
                        return;
                    }
                    showDetailDialog(mode);
                }
            });
        }

        @Override
        public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(IntegerResIds.itemMode, parent, false);
            ModeViewHolder holder = new ModeViewHolder(itemView);
            return holder;
        }

        ModeAdapter(List items) {
            mItems = items;
        }

        public void setItems(List items) {
            mItems = items;
        }

        public void setSelectedId(int selectedId) {
            mSelectedId = selectedId;
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ModeViewHolder) holder, position);
        }
    }

    class ModeViewHolder extends RecyclerView.ViewHolder {
        TextView subtitleText;
        TextView titleText;
        ImageView editIcon;
        ImageView deleteIcon;
        ImageView icon;
        CheckBox selectCheck;
        RippleView rippleView;

        /**
         * Each inflated item looks up its views once here, and bindItem reuses them for every
         * later binding.
         */
        public ModeViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ViewResIds.modeIcon);
            titleText = (TextView) view.findViewById(ViewResIds.modeTitleText);
            subtitleText = (TextView) view.findViewById(ViewResIds.modeSubtitleText);
            selectCheck = (CheckBox) view.findViewById(ViewResIds.modeSelectCheck);
            editIcon = (ImageView) view.findViewById(ViewResIds.editIcon);
            deleteIcon = (ImageView) view.findViewById(ViewResIds.deleteIcon);
            rippleView = (RippleView) view.findViewById(ViewResIds.modeRipple);
        }
    }


}

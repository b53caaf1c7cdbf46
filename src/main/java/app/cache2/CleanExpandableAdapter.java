/*
 * Backs an expandable list of cleanable storage items. `groups` holds one Map per group whose
 * "group" entry is a TrashFragment.CacheGroup giving label, size and, past position 3, icon.
 * `children` holds one list per group of Maps whose key depends on the group: "cache", "temp",
 * "apk", "big" or "otherCache". Selection lives in each CacheItem and in `groupChecked`, and every
 * toggle also adjusts the static TrashFragment.selectedSize before notifyDataSetChanged redraws
 * the rows. Selecting big files goes through DialogHelper, which is handed this adapter, the
 * children list and, for select-all, the checkbox and `groupChecked`.
 */
package app.cache2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clean.dialog.DialogHelper;
import app.clean.res.DrawableResIds;
import app.clean.res.IntegerResIds;
import app.clean.res.StringResIds;
import app.clean.res.ViewResIds;
import app.clean.state.TrashFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Positions 0 to 3 are fixed kinds of group; every position above 3 is handled as an extra
 * per-package cache group that supplies its own icon.
 */
public class CleanExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Outer list indexed by group position; each element is a List of Maps, one per row, and the
     * Map key read depends on that position.
     */
    private List children;
    /**
     * Each element is a Map whose "group" value is a TrashFragment.CacheGroup; getGroupCount
     * counts these, while `groupChecked` is sized from `children`, so both lists are expected to
     * have the same length.
     */
    private List groups=new ArrayList();
    private Context context;
    private LayoutInflater childInflater;
    private LayoutInflater groupInflater;
    /**
     * Singleton used only to turn byte counts into subtitle text.
     */
    private FileSizeUtils manager;
    /**
     * One flag per group, sized once in the constructor; setChildren does not resize it, so a
     * replacement list must not have more groups than the first one. It is public and also passed
     * to DialogHelper.showSelectAllDialog, which can write it.
     */
    public boolean[] groupChecked=null;
    /**
     * Indexed by group position and read only for positions 0 to 3; later groups take their icon
     * from their CacheGroup.
     */
    private int[] groupIcons={DrawableResIds.groupCacheIcon,DrawableResIds.groupTempIcon,DrawableResIds.groupApkIcon,DrawableResIds.groupBigFileIcon};
    /**
     * Caches view lookups for one row; group rows fill every field, child rows use icon, title,
     * subtitle and, where the layout has one, checkBox.
     */
    final class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        CheckBox checkBox;
        ImageView groupIcon;
        TextView extra;
        RelativeLayout layout;
    }

    /**
     * Sets the group flag to true only when every child's "big" item is selected, stopping at the
     * first one that is not; an empty child list leaves it true. It always reads the "big" key, so
     * it only fits group 3. For example, children selected, selected, unselected give false at
     * index 2.
     */
    public void updateGroupChecked(int groupPosition, List dataList){
        List childrenNew = dataList;
        boolean groupAllSelected = true;
        for(int index=0;index
                <((List) childrenNew.get(groupPosition)).size();index++){
            // A child Map without a "big" entry casts to null here and throws
            // NullPointerException.
            if(!((CacheItem)((Map)((List) childrenNew.get(groupPosition)).get(index)).get("big")).isSelected()){
                groupAllSelected = false;
                break;
            }
        }
        groupChecked[groupPosition] = groupAllSelected;
    }
    /**
     * Only swaps the reference; neither `groupChecked` nor the list view is updated, so the caller
     * must notify and keep the group count unchanged.
     */
    public void setChildren(List children) {
        this.children = children;
    }
    public CleanExpandableAdapter(Context context,List groups, List children) {
        this.context = context;
        this.groups =groups;
        this.children = children;
        childInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The array length comes from `children`, not `groups`.
        groupChecked=new boolean[this.children.size()];
        // the first two groups start out selected
        if(this.children.size()>2){
            groupChecked[0]=true;
            // Adds to the static running total rather than setting it, so the total keeps whatever
            // it already held.
            TrashFragment.selectedSize+=((TrashFragment.CacheGroup)((Map)groups.get(0)).get("group")).size;;
            groupChecked[1]=true;
        }
        // FileSizeUtils is a shared singleton reached through getInstance.
        manager=FileSizeUtils.getInstance();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        // Returns the raw row Map, not the CacheItem stored under its key.
        return ((List<Object>) children.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child gets id 0; hasStableIds returns false, so the list does not rely on these
        // ids.
        return 0;
    }

    /**
     * Ignores convertView and inflates a new row on every call, so each row's listeners capture
     * the current group and child positions. An IndexOutOfBoundsException from any list lookup is
     * swallowed and the convertView passed in is returned unchanged, which may be null.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        try {
            // Group 0 shows app caches without a checkbox; they are selected only as a whole
            // through the group checkbox.
            if (groupPosition==0){
                convertView = childInflater.inflate(IntegerResIds.cacheChildItem, null);
                ViewHolder holder = new ViewHolder();
                holder.icon=(ImageView)convertView.findViewById(ViewResIds.childIcon);
                holder.title=(TextView)convertView.findViewById(ViewResIds.childTitle);

                holder.subtitle=(TextView)convertView.findViewById(ViewResIds.childSubtitle);
                convertView.setTag(holder);
                // The tag round trip returns the same holder just created.
                ViewHolder holder1 = (ViewHolder)convertView.getTag();
                CacheInfo info=((CacheItem)((Map) ((List) children.get(groupPosition)).get(childPosition)).get("cache")).getAppInfo();
                // With no app info the row keeps the layout's default icon and texts.
                if (info!=null){
                    holder1.icon.setImageDrawable(info.getIcon());
                    holder1.title.setText(info.getAppName());
                    holder1.subtitle.setText(info.getCacheSizeText());
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open the system app details page of this package
                        Intent intent = new Intent();
                        // Opening details clears any activities above an existing instance of the
                        // target.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        CacheItem cache=(CacheItem)((Map) ((List) children.get(groupPosition)).get(childPosition)).get("cache");
                        // The item is read again from `children` at click time, using the captured
                        // positions; rows without app info do nothing.
                        if (cache.getAppInfo()==null) return;
                        String pkg = cache.getAppInfo().getPackageName();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The details screen is addressed with a "package:" scheme URI built from
                        // the package name.
                        Uri uri = Uri.parse("package:" + pkg);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                });
            }else if (groupPosition==1){
                // Group 1 holds temporary files, each row showing a count and a size.
                convertView = childInflater.inflate(IntegerResIds.checkableChildItem, null);
                ViewHolder holder = new ViewHolder();
                holder.icon=(ImageView)convertView.findViewById(ViewResIds.childIcon);
                holder.title=(TextView)convertView.findViewById(ViewResIds.childTitle);

                holder.subtitle=(TextView)convertView.findViewById(ViewResIds.childSubtitle);
                holder.checkBox=(CheckBox)convertView.findViewById(ViewResIds.checkBox);
                convertView.setTag(holder);
                ViewHolder holder1 = (ViewHolder)convertView.getTag();
                // The item sits under the "temp" key of the row Map.
                final CacheItem temp=(CacheItem)((Map) ((List) children.get(groupPosition)).get(childPosition)).get("temp");

                if(((Map) ((List) children.get(groupPosition)).get(childPosition)).get("temp")!=null){

                    holder1.icon.setImageResource(DrawableResIds.fileIcon);
                    holder1.title.setText(temp.getName());
                    holder1.subtitle.setText(String.format(context.getResources().getString(StringResIds.tempFileFormat),
                            temp.getCount(),temp.getSizeText()));
                    // The listener is detached before restoring the box state, so setChecked does
                    // not fire the handler and change selectedSize again.
                    holder1.checkBox.setOnCheckedChangeListener(null);
                    holder1.checkBox.setChecked(temp.isSelected());
                    holder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            temp.setSelected(isChecked);
                            if(isChecked){
                                // The total moves by this item's own size; for example, checking
                                // an item of 4096 bytes raises selectedSize by 4096.
                                TrashFragment.selectedSize+=temp.getSize();
                            }else{
                                TrashFragment.selectedSize-=temp.getSize();
                            }
                            // The group flag is rebuilt from scratch: true only when every temp
                            // child is selected.
                            boolean childAllSelected = true ;
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).isSelected()){
                                    childAllSelected = false ;
                                    break ;
                                }
                            }
                            groupChecked[groupPosition]=childAllSelected;
                            // Redrawing makes the group checkbox show the new flag.
                            notifyDataSetChanged();

                        }
                    });
                }
                // Tapping the row inverts the item's state directly and applies the same total and
                // group-flag update as the checkbox.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        temp.setSelected(!temp.isSelected());
                        if(temp.isSelected()){
                            TrashFragment.selectedSize+=temp.getSize() ;
                        }else{
                            TrashFragment.selectedSize-=temp.getSize();
                        }
                        boolean childAllSelected = true ;
                        for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                            if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).isSelected()){
                                childAllSelected = false ;
                                break ;
                            }
                        }
                        groupChecked[groupPosition]=childAllSelected;
                        notifyDataSetChanged();
                    }
                });
            }else if (groupPosition==2||groupPosition==3){
                // Groups 2 and 3 share the checkable row layout but read different keys.
                convertView = childInflater.inflate(IntegerResIds.checkableChildItem, null);
                ViewHolder holder = new ViewHolder();
                holder.icon=(ImageView)convertView.findViewById(ViewResIds.childIcon);
                holder.title=(TextView)convertView.findViewById(ViewResIds.childTitle);
                holder.subtitle=(TextView)convertView.findViewById(ViewResIds.childSubtitle);
                holder.checkBox=(CheckBox)convertView.findViewById(ViewResIds.checkBox);
                convertView.setTag(holder);
                ViewHolder holder1 = (ViewHolder)convertView.getTag();
                if (groupPosition==2){
                    // APK rows read the "apk" key, and their sizes come from ApkInfo.getSize
                    // rather than CacheItem.getSize.
                    final CacheItem apk=(CacheItem) ((Map) ((List) children.get(groupPosition)).get(childPosition)).get("apk");
                    ApkInfo apkInfo=apk.getApkInfo();
                    if (apkInfo!=null){
                        holder1.icon.setImageDrawable(apkInfo.getIcon());
                        holder1.title.setText(apkInfo.getAppName());
                        // The subtitle format depends on whether the package is already installed;
                        // both formats receive the size text.
                        if (apkInfo.isInstalled()){
                            holder1.subtitle.setText(String.format(context.getResources().getString(StringResIds.apkInstalledFormat),
                                    apkInfo.getSizeText()));
                        }else{
                            holder1.subtitle.setText(String.format(context.getResources().getString(StringResIds.apkNotInstalledFormat),
                                    apkInfo.getSizeText()));
                        }

                        // Detached first so that restoring the checked state does not count the
                        // size twice.
                        holder1.checkBox.setOnCheckedChangeListener(null);
                        holder1.checkBox.setChecked(apk.isSelected());
                        holder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                apk.setSelected(isChecked);
                                if(isChecked){
                                    TrashFragment.selectedSize+=apk.getApkInfo().getSize();
                                }else{
                                    TrashFragment.selectedSize-=apk.getApkInfo().getSize();
                                }
                                boolean childAllSelected = true ;
                                for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                    if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).isSelected()){
                                        childAllSelected = false ;
                                        break ;
                                    }
                                }
                                groupChecked[groupPosition]=childAllSelected;
                                notifyDataSetChanged();
                            }
                        });
                    }
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rows without APK info ignore taps and leave the total untouched.
                            if (apk.getApkInfo()==null) return;
                            apk.setSelected(!apk.isSelected());
                            if(apk.isSelected()){
                                TrashFragment.selectedSize+=apk.getApkInfo().getSize();
                            }else{
                                TrashFragment.selectedSize-=apk.getApkInfo().getSize();
                            }
                            boolean childAllSelected = true ;
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).isSelected()){
                                    childAllSelected = false ;
                                    break ;
                                }
                            }
                            groupChecked[groupPosition]=childAllSelected;
                            notifyDataSetChanged();
                        }
                    });
                }else if(groupPosition==3){
                    // Big-file rows read the "big" key; without one the row stays empty and gets
                    // no listeners.
                    final CacheItem big=(CacheItem) ((Map) ((List) children.get(groupPosition)).get(childPosition)).get("big");
                    if (big!=null){
                        holder1.icon.setImageResource(DrawableResIds.fileIcon);
                        holder1.title.setText(big.getName());
                        holder1.subtitle.setText(big.getSizeText());
                        holder1.checkBox.setOnCheckedChangeListener(null);
                        holder1.checkBox.setChecked(big.isSelected());
                        holder1.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // selecting a big file goes through a confirmation dialog
                                if (isChecked){
                                    // Checking does not select the item here; the dialog gets the
                                    // item, this adapter, the position and the children. The group
                                    // flag is recomputed straight away from the still unchanged
                                    // state.
                                    DialogHelper.showConfirmDialog(context,context.getResources().getString(StringResIds.bigFileConfirm),big,CleanExpandableAdapter.this,groupPosition,children);
                                }else{
                                    // Unchecking needs no confirmation: the item is cleared and
                                    // its size subtracted at once.
                                    big.setSelected(isChecked);
                                    TrashFragment.selectedSize-=big.getSize();
                                }
                                updateGroupChecked(groupPosition,children);
                                notifyDataSetChanged();
                            }
                        });
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A row tap deselects immediately when selected, otherwise it asks
                                // for confirmation through the same dialog as the checkbox.
                                if (big.isSelected()){
                                    TrashFragment.selectedSize-=big.getSize();
                                    big.setSelected(!big.isSelected());
                                }else {
                                    DialogHelper.showConfirmDialog(context,context.getResources().getString(StringResIds.bigFileConfirm),big,CleanExpandableAdapter.this,groupPosition,children);
                                }

                                updateGroupChecked(groupPosition,children);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }else if (groupPosition>3){
                // Positions above 3 are per-package cache groups using their own layout and the
                // "otherCache" key.
                convertView = childInflater.inflate(IntegerResIds.otherCacheChildItem, null);
                ViewHolder holder = new ViewHolder();
                holder.icon=(ImageView)convertView.findViewById(ViewResIds.childIcon);
                holder.title=(TextView)convertView.findViewById(ViewResIds.childTitle);
                holder.subtitle=(TextView)convertView.findViewById(ViewResIds.childSubtitle);
                holder.checkBox=(CheckBox)convertView.findViewById(ViewResIds.checkBox);
                convertView.setTag(holder);
                ViewHolder holder1 = (ViewHolder)convertView.getTag();
                final CacheItem otherInfo=(CacheItem) ((Map) ((List) children.get(groupPosition)).get(childPosition)).get("otherCache");
                // Title and size come from the AppSizeInfo, and the total moves by its size.
                final AppSizeInfo info=otherInfo.getSizeInfo();
                if (info!=null){
                    holder1.checkBox.setOnCheckedChangeListener(null);
                    holder1.checkBox.setChecked(otherInfo.isSelected());
                    holder1.title.setText(info.getPackageName());
                    // The byte count is formatted through FileSizeUtils for the subtitle.
                    String sizeStr=manager.formatSize(info.getSize());
                    holder1.subtitle.setText(sizeStr);
                    holder1.icon.setImageResource(DrawableResIds.otherCacheIcon);
                    // A click listener is used instead of a checked-change listener: the box has
                    // already toggled itself, the handler flips the item on its own, and the
                    // redraw then sets the box from the item state.
                    holder1.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            otherInfo.setSelected(!otherInfo.isSelected());
                            if (otherInfo.isSelected()){
                                TrashFragment.selectedSize+=info.getSize();
                            }else{
                                TrashFragment.selectedSize-=info.getSize();
                            }
                            boolean childAllSelected = true ;
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).isSelected()){

                                    childAllSelected = false ;
                                    break ;
                                }
                            }
                            groupChecked[groupPosition]=childAllSelected;

                            notifyDataSetChanged();
                        }
                    });

                    // A row tap runs the same toggle as the checkbox click.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            otherInfo.setSelected(!otherInfo.isSelected());
                            if (otherInfo.isSelected()){
                                TrashFragment.selectedSize+=info.getSize();
                            }else{
                                TrashFragment.selectedSize-=info.getSize();
                            }
                            boolean childAllSelected = true ;
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).isSelected()){

                                    childAllSelected = false ;
                                    break ;
                                }
                            }

                            groupChecked[groupPosition]=childAllSelected;

                            notifyDataSetChanged();
                        }
                    });

                }
            }

        } catch (IndexOutOfBoundsException e) {
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of that group's list in `children`.
        return ((List<Object>) children.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The group count comes from `groups`, not `children`.
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the group id.
        return groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return super.getGroupType(groupPosition);
    }

    /**
     * Unlike child rows, group rows reuse convertView and its cached holder, so every field that
     * can differ between positions must be set on each call.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = groupInflater.inflate(IntegerResIds.groupItem, null);
            holder = new ViewHolder();
            holder.icon=(ImageView)convertView.findViewById(ViewResIds.groupArrow);
            holder.groupIcon=(ImageView)convertView.findViewById(ViewResIds.groupIcon);
            holder.title=(TextView)convertView.findViewById(ViewResIds.groupTitle);
            holder.checkBox=(CheckBox)convertView.findViewById(ViewResIds.checkBox);
            holder.subtitle=(TextView)convertView.findViewById(ViewResIds.groupSubtitle);
            holder.extra=(TextView)convertView.findViewById(ViewResIds.groupExtra);
            holder.layout=(RelativeLayout)convertView.findViewById(ViewResIds.groupLayout);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // From API 23 up, the group layout region is hidden for group 0 and shown for the rest;
        // below that its visibility is never changed.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (groupPosition==0){
                holder.layout.setVisibility(View.GONE);
            }else {
                holder.layout.setVisibility(View.VISIBLE);
            }
        }


        final Map<String,Object> group=(Map<String, Object>) groups.get(groupPosition);

        if (group!=null){
            // Fixed groups take a background resource from `groupIcons`; later groups use the
            // Drawable held in their CacheGroup.
            if (groupPosition<=3){
                holder.groupIcon.setBackgroundResource(groupIcons[groupPosition]);
            }else {
                holder.groupIcon.setBackgroundDrawable((((TrashFragment.CacheGroup)group.get("group")).icon));
            }
            holder.title.setText(((TrashFragment.CacheGroup)group.get("group")).label);
            // A size of zero shows the noSize string resource instead of a formatted byte count.
            if(((TrashFragment.CacheGroup)group.get("group")).size == 0){
                holder.subtitle.setText(StringResIds.noSize);
            }else{
                holder.subtitle.setText(manager.formatSize(((TrashFragment.CacheGroup)group.get("group")).size));
            }

            // The extra text is shown only at position 4 and hidden elsewhere, since a recycled
            // view may come from position 4.
            if (groupPosition==4){

                if (holder.extra.getVisibility()==View.GONE)
                    holder.extra.setVisibility(View.VISIBLE);
            }else {
                if (holder.extra.getVisibility()==View.VISIBLE)
                    holder.extra.setVisibility(View.GONE);
            }
            // Detached before setChecked so that binding the flag does not trigger a selection
            // change.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(groupChecked[groupPosition]);

            // When group 1 is drawn checked, each temp child not yet selected is marked and its
            // size added; this carries the constructor's preselection down to the items. For
            // example, unselected items of 100 and 200 bytes add 300 on the first draw and nothing
            // on later draws.
            if((groupPosition==0||groupPosition==1)&&groupChecked[groupPosition]){
                if (groupPosition==0){

                }else if (groupPosition==1){
                    for (int index=0;index<((List) children.get(groupPosition)).size();index++){
                        if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).isSelected()){
                            TrashFragment.selectedSize+=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).getSize();
                            ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).setSelected(true);
                        }
                    }
                }

            }

            // The box has already flipped itself by the time onClick runs; the handler inverts the
            // flag and sets the box from it so the two match.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new StringBuilder().append("onClick:getGroupView  groupPosition=").append(groupPosition);
                    CheckBox checkBox = (CheckBox) v;

                    groupChecked[groupPosition] = !groupChecked[groupPosition];
                    checkBox.setOnCheckedChangeListener(null);
                    checkBox.setChecked(groupChecked[groupPosition]);

                    if(groupChecked[groupPosition]){
                        if(groupPosition==0){
                            // Group 0 adds its whole CacheGroup size; its app-cache items carry no
                            // selection flags of their own.
                            TrashFragment.selectedSize+=((TrashFragment.CacheGroup)((Map)groups.get(0)).get("group")).size;
                        }else if(groupPosition==1){
                            // Only unselected children are marked and added, so a partly selected
                            // group never counts an item twice.
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).isSelected()){
                                    TrashFragment.selectedSize+=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).getSize();
                                    ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).setSelected(true);
                                }
                            }
                        }else if(groupPosition==2){
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).isSelected()){
                                    ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).setSelected(true);
                                    TrashFragment.selectedSize+=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).getApkInfo().getSize();
                                }
                            }
                        }else if(groupPosition==3){
                            // undo the toggle; the dialog decides whether all big files get selected
                            groupChecked[groupPosition] = !groupChecked[groupPosition];
                            // The box is put back to its previous state; the dialog receives the
                            // checkbox and `groupChecked` so it can set both itself.
                            checkBox.setOnCheckedChangeListener(null);
                            checkBox.setChecked(groupChecked[groupPosition]);
                            DialogHelper.showSelectAllDialog(context,context.getResources().getString(StringResIds.bigFileSelectAllConfirm),CleanExpandableAdapter.this,groupPosition,children,checkBox,groupChecked);
                        }else if(groupPosition>3){
                            // Other-cache children add the size from their AppSizeInfo.
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(!((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).isSelected()){
                                    ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).setSelected(true);
                                    TrashFragment.selectedSize+=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).getSizeInfo().getSize();
                                }
                            }
                        }
                    }else{
                        // Deselection mirrors selection: group 0 subtracts its whole size, and the
                        // other groups subtract only children currently selected, so, for example,
                        // with items of 100 and 200 bytes where only the first is selected, the
                        // total drops by 100.
                        if(groupPosition==0){
                            TrashFragment.selectedSize-=((TrashFragment.CacheGroup)((Map)groups.get(0)).get("group")).size;
                        }else if(groupPosition==1){
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).isSelected()){
                                    TrashFragment.selectedSize-=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).getSize();
                                    ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("temp")).setSelected(false);
                                }
                            }
                        }else if(groupPosition==2){
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).isSelected()){
                                    ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).setSelected(false);
                                    TrashFragment.selectedSize-=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("apk")).getApkInfo().getSize();
                                }
                            }
                        }else if(groupPosition==3){
                            // Deselecting all big files clears them at once without asking for
                            // confirmation.
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("big")).isSelected()){
                                    ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("big")).setSelected(false);
                                    TrashFragment.selectedSize-=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("big")).getSize();
                                }
                            }
                        }else if(groupPosition>3){
                            for(int index=0;index<((List) children.get(groupPosition)).size();index++){
                                if(((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).isSelected()){
                                    ((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).setSelected(false);
                                    TrashFragment.selectedSize-=((CacheItem)((Map) ((List) children.get(groupPosition)).get(index)).get("otherCache")).getSizeInfo().getSize();
                                }
                            }
                        }
                    }

                    // Redrawing refreshes every row so the child checkboxes show the new item
                    // states.
                    notifyDataSetChanged();
                }
            });

        }


        // The arrow image follows the expanded state on every bind, since group rows are recycled.
        if (isExpanded){
            holder.icon.setImageResource(DrawableResIds.arrowExpanded);
        }else{
            holder.icon.setImageResource(DrawableResIds.arrowCollapsed);
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because child ids are all 0 and group ids are just positions.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // No child is selectable by the list itself; rows handle taps through their own click
        // listeners.
        return false;
    }
}

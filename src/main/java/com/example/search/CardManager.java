/*
 * Lets the user reorder and switch on or off three search cards ("recent", "hot_word" and
 * "hot_site") and returns the resulting selection to the caller. onCreate builds one CardItem per
 * key, marks it enabled if the caller's "list" extra contains that key, and sorts the cards to
 * follow that list's order. setupToolbar must run before setupRecyclerView because it creates the
 * adapter that the second call installs. Drags reorder the shared cards list, and toggle clicks
 * flip each card's enabled flag. finish then saves the enabled keys to preferences and returns
 * them in the result intent.
 */
package com.example.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.res.DrawableIds;
import app.res.MiscIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.binding3.ToolbarListBinding;

public class CardManager extends AppCompatActivity {


    private ToolbarListBinding binding;
    /**
     * The single source for both the rows on screen and the result built in finish; onMove keeps
     * its order equal to the displayed order.
     */
    private final ArrayList cards = new ArrayList<>();
    CardAdapter adapter;
    Context context=this;
    /**
     * Card keys handed in by the caller, in their saved order; used for the enabled flags and by
     * the sort comparator.
     */
    ArrayList intentList;
    ItemTouchHelper.Callback dragCallback= new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(androidx.recyclerview.widget.RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder){
            // Only vertical dragging is enabled; the swipe flags are 0, so no swipe starts and
            // onSwiped is left empty.
            return makeMovementFlags(makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN), 0);
        }
        @Override
        public boolean onMove(androidx.recyclerview.widget.RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target){
            // Swaps the dragged card with the one it moved over and reports that move to the
            // adapter, so list and rows stay matched; returning true accepts the move.
            int targetAddress= viewHolder.getAdapterPosition();
            int realTargetAddress= target.getAdapterPosition();
            Collections.swap(cards,targetAddress,realTargetAddress);
            adapter.notifyItemMoved(targetAddress,realTargetAddress);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press anywhere on a row starts the drag, so rows need no separate drag
            // handle.
            return true;
        }
    };



    private void setupRecyclerView(){
        // Relies on setupToolbar having already created the adapter; run before it, this would
        // install a null adapter.
        binding.recyclerView.setAdapter(adapter);
    }

    private void setupToolbar() {
        setSupportActionBar(this.binding.toolbar);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_back, null);
        if (bitmapDrawable != null) {
            // Mutating first keeps the tint off the drawable instance shared with other users of
            // the same resource.
            BitmapDrawable backIcon = (BitmapDrawable) bitmapDrawable.mutate();
            backIcon.setColorFilter(new PorterDuffColorFilter(-10066330, PorterDuff.Mode.SRC_IN));
            this.binding.toolbar.setNavigationIcon(backIcon);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ItemTouchHelper helper = new ItemTouchHelper(dragCallback);
        binding.recyclerView.addItemDecoration(helper);
        helper.attachToRecyclerView(binding.recyclerView);
        // The adapter is created here, not in setupRecyclerView, so onCreate must call
        // setupToolbar first.
        adapter=new CardAdapter();
    }

    // Saves the enabled cards in their current order and returns them to the caller.
    public void finish() {
        Intent intent = new Intent();
        ArrayList list=new ArrayList<String>();
        StringBuilder builder = new StringBuilder();
        // Walks cards in on-screen order and keeps only enabled keys, so the saved string and the
        // returned list share one order.
        for (int i = 0; i < cards.size(); i++) {
            CardItem item = (CardItem) cards.get(i);
                if (item.enabled) {
                    builder.append(item.key);
                    builder.append(";");
                    list.add(item.key);
                }

        }
        SharedPreferences sp = this.getSharedPreferences("card", Context.MODE_PRIVATE);
        Editor edit = sp.edit();
        // With hot_site and recent enabled in that order, the stored value is "hot_site;recent;"
        // with a trailing separator, and it is an empty string when nothing is enabled; commit
        // writes synchronously before the result is set.
        edit.putString("search_card_list", builder.toString()).commit();
        intent.putStringArrayListExtra("list",list);
        setResult(RESULT_OK,intent);
        super.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        this.binding = DataBindingUtil.setContentView(this, MiscIds.card_manager);
        Utilities.applyDefaultWindowInsetsPadding(binding.getRoot());
        // The caller must supply the "list" extra, because each contains call below dereferences
        // it.
        intentList = getIntent().getStringArrayListExtra("list");
        CardItem recentAppsCard = new CardItem();
        // A card starts enabled only if its key appears in the passed list.
        recentAppsCard.enabled = intentList.contains("recent");
        recentAppsCard.label = context.getResources().getString(StringIds.recent);
        recentAppsCard.key = "recent";
        cards.add(recentAppsCard);
        CardItem hotWordCard = new CardItem();
        hotWordCard.enabled = intentList.contains("hot_word");
        hotWordCard.label = context.getResources().getString(StringIds.hot_word);
        hotWordCard.key = "hot_word";
        cards.add(hotWordCard);
        CardItem hotSiteCard = new CardItem();
        hotSiteCard.enabled = intentList.contains("hot_site");
        hotSiteCard.label = context.getResources().getString(StringIds.hot_site);
        hotSiteCard.key = "hot_site";
        cards.add(hotSiteCard);
        // Cards in the passed list keep its order; the others go after them.
        Collections.sort(cards, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem item1, CardItem item2) {
                // A key missing from the list gets index -1.
                int thisIndex = intentList.indexOf(item1.key);
                int otherIndex = intentList.indexOf(item2.key);
                if (thisIndex < 0 || otherIndex < 0) {
                    // This branch sorts missing keys last: with list ["hot_site","recent"],
                    // hot_word (-1) against recent (1) gives 1-(-1)=2, so hot_word follows; two
                    // missing keys give 0 and keep their creation order because the sort is
                    // stable.
                    return otherIndex - thisIndex;
                }
                return thisIndex - otherIndex;
            }
        });
        // Runs after the cards are built and sorted, so the first bind already shows the final
        // order.
        setupToolbar();
        setupRecyclerView();
    }


    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView toggleView;
        ImageView iconView;

        CardViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(ViewIds.title);
            this.toggleView = (ImageView) view.findViewById(ViewIds.toggle);
            this.iconView = (ImageView) view.findViewById(ViewIds.icon);
        }
    }


    class CardAdapter extends RecyclerView.Adapter {

        public CardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates without attaching, since the RecyclerView adds the row itself.
            return ( CardViewHolder) new CardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(MiscIds.card_item, viewGroup, false));
        }

        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindItem(( CardViewHolder) viewHolder, i);
        }




        public void bindItem(CardViewHolder viewHolder, int i) {
            // Reads the card at the bound position straight from the activity's list.
            CardItem item = (CardItem) CardManager.this.cards.get(i);
            viewHolder.title.setText(item.label);
            if (item.enabled) {
                viewHolder.toggleView.setImageResource(DrawableIds.ic_checked);
                viewHolder.title.setTextColor(Color.parseColor("#ff666666"));
            } else {
                viewHolder.toggleView.setImageResource(DrawableIds.ic_unchecked);
                viewHolder.title.setTextColor(Color.parseColor("#ffcccccc"));
            }
            viewHolder.toggleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Flips the captured card and rebinds its row at its current adapter position,
                    // because a drag may have moved it since bind time.
                    item.enabled = !item.enabled;
                    CardAdapter.this.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            });

        }

        public int getItemCount() {
            return CardManager.this.cards.size();
        }
    }

    class CardItem {
        /**
         * Preference key written by finish; label is only display text.
         */
        String key;
        String label;
        boolean enabled;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow is handled as a back press.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}

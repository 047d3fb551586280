/*
 * A RecyclerView adapter whose row kind comes from each StoreEntity's own viewType, so the "add"
 * card is an entry in the list. The adapter is also the click listener for every card. Each bind
 * stores the entity in the card's tag, and onClick reads it back to open ShowNearbyShopActivity.
 * Adding a store needs no permission, while editing one needs the saved user's point_edit flag.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.activity.ShowNearbyShopActivity;
import com.taldavio.shoppingguidemanager.model.StoreEntity;

import java.util.ArrayList;

/**
 * 自提点列表: viewType 1 是自提点卡片 (点击编辑, 需 point_edit 权限), viewType 2 是 "新增自提点" 卡片.
 */
public class StoreLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private ArrayList<StoreEntity> stores;

    public StoreLocationAdapter(Context context, ArrayList<StoreEntity> stores) {
        this.context = context;
        // The list is held by reference, so the caller decides where the viewType 2 entry sits.
        this.stores = stores;
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry chooses its own layout. Any value other than 2 gets the store card.
        return stores.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 2) {
            return new AddHolder(inflater.inflate(R.layout.item_store_add, parent, false));
        }
        return new StoreHolder(inflater.inflate(R.layout.item_store_location, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreEntity store = stores.get(position);
        // The tag is reset on every bind because a holder is reused for different positions. The
        // shared onClick reads the entity from it.
        holder.itemView.setTag(store);
        holder.itemView.setOnClickListener(this);
        // AddHolder has no fields, so the add card only gets its tag and click listener.
        if (holder instanceof StoreHolder) {
            StoreHolder storeHolder = (StoreHolder) holder;
            storeHolder.name.setText(store.Fendianname);
            storeHolder.address.setText("地址：" + store.addr);
            storeHolder.time.setText("营业时间：" + store.pick_up_time);
            storeHolder.phone.setText("电话：" + store.tel);
            // pickJuli is shown as given, with no unit or formatting added here.
            storeHolder.distance.setText(store.pickJuli);
        }
    }

    @Override
    public void onClick(View v) {
        StoreEntity store = (StoreEntity) v.getTag();
        Intent intent = new Intent(context, ShowNearbyShopActivity.class);
        // The add card opens the screen with flag 2 and no store, whatever the user's permissions.
        if (store.viewType == 2) {
            intent.putExtra("flag", 2);
        } else if (ShopApplication.getInstance().getUserInfo().point_edit) {
            intent.putExtra("flag", 1);
            intent.putExtra("StoreEntity", store);
        } else {
            return;
        }
        context.startActivity(intent);
    }

    static class StoreHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView time;
        TextView phone;
        TextView distance;

        /**
         * Looks up the five text views once per holder, and every later bind reuses them.
         */
        StoreHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_store_name);
            address = (TextView) view.findViewById(R.id.tv_store_address);
            time = (TextView) view.findViewById(R.id.tv_store_time);
            phone = (TextView) view.findViewById(R.id.tv_store_phone);
            distance = (TextView) view.findViewById(R.id.tv_store_distance);
        }
    }

    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(View view) {
            super(view);
        }
    }
}

/*
 * Binds store user entities to rows showing an avatar, a name and a mobile number. Recycled rows
 * are reused through a ViewHolder kept in the view tag, and the avatar is loaded by FrescoHelper
 * into a SimpleDraweeView.
 */
package com.taldavio.shoppingguidemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taldavio.shoppingguidemanager.R;
import com.taldavio.shoppingguidemanager.model.ApiStoreUser;
import com.taldavio.shoppingguidemanager.util.FrescoHelper;

import java.util.List;

/**
 * 用户列表：每行显示头像、姓名和手机号。Fresco must be initialized before the first row is
 * inflated (UserManagerActivity does so in initView).
 */
public class UserListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ApiStoreUser> users;

    public UserListAdapter(Context context, List<ApiStoreUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the three views only for a new row; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
            holder = new ViewHolder();
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.user_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.mobileText = (TextView) convertView.findViewById(R.id.tv_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ApiStoreUser user = users.get(position);
        // A null avatar becomes an empty string before it reaches FrescoHelper.loadImage. The call
        // is made on every bind, so each recycled row's image is set again for its new user.
        FrescoHelper.loadImage(holder.avatarImage, user.avatar == null ? "" : user.avatar);
        holder.nameText.setText(user.user_name);
        holder.mobileText.setText(user.mobile);
        return convertView;
    }

    /**
     * Static holder with no adapter reference; one per inflated row.
     */
    private static class ViewHolder {
        SimpleDraweeView avatarImage;
        TextView nameText;
        TextView mobileText;
    }
}

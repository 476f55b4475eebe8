/*
 * Supplies one list row per payment channel, reading the shared static
 * WancmsSDKAppService.channels list on every call. Rows are recycled: a new row gets a
 * PayMethodHolder stored as its tag. Each bind then sets the holder's label to the channel name
 * and its icon to a drawable chosen by channel type.
 */
package com.galbevan.jl3d.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.domain.PayChannel;
import com.galbevan.jl3d.util.MResource;

class PayMethodAdapter extends BaseAdapter {
    final ChargeView chargeView;

    PayMethodAdapter (ChargeView chargeView) {
        this.chargeView = chargeView;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView has no positions to ask getItem or
        // getView about.
        if(WancmsSDKAppService.channels != null) {
            return WancmsSDKAppService.channels.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return WancmsSDKAppService.channels.get(position);
    }

    /**
     * The id is the position itself; ChargeItemClickListener casts it to int and uses it as the
     * pager page index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayChannel channel = (PayChannel) WancmsSDKAppService.channels.get(position);

        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder kept in their tag.
        if (null == convertView) {
            // Inflates with a null parent, through the inflater that ChargeView sets up in its
            // constructor.
            convertView = chargeView.inflater.inflate(MResource.getIdByName(chargeView.appContext, "layout", "ttw_charge_list"), null);

            PayMethodHolder holder = new PayMethodHolder();
            holder.label = (TextView)convertView.findViewById(MResource.getIdByName(chargeView.appContext, "id", "tv_paymethod"));
            holder.icon = (ImageView) convertView.findViewById(MResource.getIdByName(chargeView.appContext, "id", "iv_payicon"));
            convertView.setTag(holder);
        }

        PayMethodHolder holder = (PayMethodHolder) convertView.getTag();

        // Types 1 and 4 get their own drawables, types 2 and 11 share one, and types 3, 5, 6, 7, 8
        // and 12 share another. Any other type shows its name without an icon.
        switch (channel.type) {
            case 1:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_pay_ptb_normal"));
                break;
            case 2:
//                支付宝设置支付宝列表内容
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_pay_alipaynormal_btn"));
                break;
            case 3:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_wechat_icon_normal"));
                break;
            case 4:
//                盛付通设置支付列表内容
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_shengpay"));
                break;
            case 5:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_wechat_icon_normal"));
                break;
            case 6:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_wechat_icon_normal"));
                break;
            case 7:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_wechat_icon_normal"));
                break;
            case 8:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_wechat_icon_normal"));
                break;
            case 11:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_pay_alipaynormal_btn"));
                break;
            case 12:
                holder.label.setText(channel.name);
                holder.icon.setImageResource(MResource.getIdByName(chargeView.appContext, "drawable", "wancms_wechat_icon_normal"));
                break;
            default:
                holder.label.setText(channel.name);
                holder.icon.setImageDrawable(null);
                break;
        }
        return convertView;
    }
}

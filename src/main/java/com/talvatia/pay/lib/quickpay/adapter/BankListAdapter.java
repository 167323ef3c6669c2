/*
 * Shows the banks available for quick pay, one row per LmtQueryLocalModel. The institution code
 * insCd alone decides the row's icon and name through QuickPayHelp, and the optional lmtDes text
 * is shown below when present. The adapter holds no selection state, and its rows change only
 * through setModels, addModels and addModel.
 */
package com.talvatia.pay.lib.quickpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.LmtQueryLocalModel;
import com.talvatia.pay.lib.quickpay.help.QuickPayHelp;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends BaseAdapter {

    private Context mContext;
    private List<LmtQueryLocalModel> models;

    /**
     * Copies the given entries into the adapter's own list after clearing it. A null argument
     * throws from addAll.
     */
    public void setModels(List<LmtQueryLocalModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * New entries go to the front, while addModel appends at the end.
     */
    public void addModels(List<LmtQueryLocalModel> models) {
        this.models.addAll(0,models);
        notifyDataSetChanged();
    }

    public void addModel(LmtQueryLocalModel model) {
        this.models.add(model);
        notifyDataSetChanged();
    }

    public BankListAdapter(Context mContext) {
        this.mContext = mContext;
        models = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates and caches the three child views once per row view, and recycled views reuse
        // them through the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.talvatia_quickpay_item_bank, null);
            holder = new Holder();
            holder.picIv =convertView.findViewById(R.id.picIv);
            holder.nameTv =convertView.findViewById(R.id.nameTv);
            holder.desTv = convertView.findViewById(R.id.desTv);
            convertView.setTag(holder);
        }else{
            holder=(Holder) convertView.getTag();
        }
        LmtQueryLocalModel bean= (LmtQueryLocalModel) getItem(position);
        // Icon and name both come from QuickPayHelp keyed by insCd, so an entry needs only that
        // code to render. A null entry would throw here.
        holder.picIv.setImageResource(QuickPayHelp.getBankImageRes(bean.insCd));
        holder.nameTv.setText(QuickPayHelp.getBankName(bean.insCd));
        // The description is hidden when empty and shown again when a recycled row binds an entry
        // that has one.
        if(TextUtils.isEmpty(bean.lmtDes)){
            holder.desTv.setVisibility(View.GONE);
        }else{
            holder.desTv.setVisibility(View.VISIBLE);
            holder.desTv.setText(bean.lmtDes);
        }
        return convertView;
    }

    private class Holder {
        private ImageView picIv;
        private TextView nameTv;
        private TextView desTv;
    }

}

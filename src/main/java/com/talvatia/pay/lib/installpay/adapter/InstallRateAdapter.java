/*
 * Lists the installment plans of one bank. Each row shows the amount per installment times the
 * number of installments, a fee line, and a check image on the selected row. Selection is held as
 * a position set by the caller through setCheck, which redraws the list. The adapter itself
 * registers no click handling.
 */
package com.talvatia.pay.lib.installpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

public class InstallRateAdapter extends BaseAdapter {

    private Context mContext;
    private List<AllInstalRateRes.RateListBean> models;
    /**
     * -1 means no plan is checked. Like any position, it refers to the current list order.
     */
    private int check=-1;

    public void setModels(List<AllInstalRateRes.RateListBean> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Inserts the batch ahead of the current plans, which shifts the plan that the index in check
     * points to.
     */
    public void addModels(List<AllInstalRateRes.RateListBean> models) {
        this.models.addAll(0,models);
        notifyDataSetChanged();
    }

    public void addModel(AllInstalRateRes.RateListBean model) {
        this.models.add(model);
        notifyDataSetChanged();
    }

    public InstallRateAdapter(Context mContext) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.talvatia_item_install_rate, null);
            holder = new Holder();
            holder.installLl = convertView.findViewById(R.id.installLl);
            holder.checkIv = convertView.findViewById(R.id.checkIv);
            holder.stagesTv = convertView.findViewById(R.id.stagesTv);
            holder.rateTv = convertView.findViewById(R.id.rateTv);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        // The item is cast and used without a null check, so every entry must be a non-null
        // RateListBean.
        AllInstalRateRes.RateListBean bean= (AllInstalRateRes.RateListBean) getItem(position);
        // The amount is formatted by StringHelp.formatMoneyFen, followed by instal_num and a unit
        // for the installment count.
        holder.stagesTv.setText("￥"+StringHelp.formatMoneyFen(bean.instal_epay_amt)+"*"+bean.instal_num+"期");
        String rate="";
        // The fee line depends on the plan's mode. isOneTimeFeeMode shows instal_fpay_fee as a
        // one-time fee with the first installment; otherwise instal_epay_fee is shown per
        // installment.
        if(bean.isOneTimeFeeMode()){
            rate="首期需一次性支付手续费"+StringHelp.formatMoneyFen(bean.instal_fpay_fee)+"元";
        }else{
            rate="含手续费"+StringHelp.formatMoneyFen(bean.instal_epay_fee)+"元/期";
        }
        holder.rateTv.setText(rate);
        // Both branches set an image, so a recycled row never keeps the previous row's check
        // state.
        if(check==position){
            holder.checkIv.setImageResource(R.drawable.talvatia_install_cb_check);
        }else{
            holder.checkIv.setImageResource(R.drawable.talvatia_install_cb_uncheck);
        }
        return convertView;
    }

    public void setCheck(int checkIndex){
        this.check=checkIndex;
        notifyDataSetChanged();
    }

    public int getCheck() {
        return check;
    }

    private class Holder {
        private LinearLayout installLl;
        private ImageView checkIv;
        private TextView stagesTv;
        private TextView rateTv;
    }

    /**
     * Same rounding as a dp-to-px conversion: 24dp at density 1.5 gives 36 + 0.5 = 36.5, which the
     * cast truncates to 36.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

/*
 * Backs a list of bank cards for installment payment: each row shows the card logo, the card name
 * with up to four trailing card digits, an optional description and, on the one selected row, a
 * grid of installment rates. The caller owns the selection through setCheck, which stores a row
 * position and redraws. getView then marks that row and shows its grid. Each bind builds a fresh
 * InstallAdapter from the bank's rate_list, and a tap on a rate in it is passed to the
 * OnInstallBankListener given to the constructor.
 */
package com.talvatia.pay.lib.installpay.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talvatia.pay.bank.lib.R;
import com.talvatia.pay.http.model.AllInstalListRes;
import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.lib.bank.activity.GridViewForScrollView;
import com.talvatia.pay.lib.bank.adapter.InstallAdapter;

import java.util.ArrayList;
import java.util.List;

public class InstallBankAdapter extends BaseAdapter {

    private Context mContext;
    private List<AllInstalListRes.BankListBean> models;
    /**
     * Position of the selected row, -1 when none. It is an index, not a bean, so addModels
     * inserting at the front shifts which bank it marks.
     */
    private int check=-1;
    private OnInstallBankListener listener;

    /**
     * Replaces the contents of the adapter's own list rather than keeping the caller's list, so
     * later changes to the argument show only after another call. A null argument throws from
     * addAll.
     */
    public void setModels(List<AllInstalListRes.BankListBean> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Prepends the batch, keeping its order ahead of the existing rows, while addModel appends a
     * single row at the end.
     */
    public void addModels(List<AllInstalListRes.BankListBean> models) {
        this.models.addAll(0,models);
        notifyDataSetChanged();
    }

    public void addModel(AllInstalListRes.BankListBean model) {
        this.models.add(model);
        notifyDataSetChanged();
    }

    public InstallBankAdapter(Context mContext,OnInstallBankListener listener) {
        this.mContext = mContext;
        this.listener=listener;
        models = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        // models is assigned only in the constructor, so the null branch does not arise here. A
        // position outside 0..size-1 throws from the list.
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Row views are recycled: the Holder caches the child lookups on the first inflate, and
        // every bound field below is reset on each call because a recycled view still shows the
        // previous bank's values.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.talvatia_item_bank, null);
            holder = new Holder();
            holder.img = convertView.findViewById(R.id.img);
            holder.tv1 =convertView.findViewById(R.id.tv1);
            holder.tv2 = convertView.findViewById(R.id.tv2);
            holder.tv3 = convertView.findViewById(R.id.tv3);
            holder.checkImg = convertView.findViewById(R.id.checkImg);
            holder.installGridView = convertView.findViewById(R.id.installGridView);
            holder.lineTv2 = convertView.findViewById(R.id.lineTv2);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        final AllInstalListRes.BankListBean bean= (AllInstalListRes.BankListBean) getItem(position);
        if (bean != null) {
            // Both callbacks return false, which lets Glide go on with its normal handling and set
            // the loaded or error drawable on the target.
            Glide.with(mContext).load(bean.card_logo).dontAnimate().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                    return false;
                }
            }).into(holder.img);
            // card_no may carry a suffix after an underscore, and only the part before it is
            // shown, cut to its last four characters. For example, "6222021234567890_x" gives
            // card_nm plus "(7890)", "123_x" gives "(123)" and "_x" gives the bare name.
            String card_flag="";
            if(TextUtils.isEmpty(bean.card_no)){
                holder.tv1.setText(bean.card_nm);
            }else{
                try {
                    if(bean.card_no.contains("_")){
                        String[] bankMsg=bean.card_no.split("_");
                        card_flag=bankMsg[0];
                        // a card number without the second part falls back to the plain name
                        String loanInfo=bankMsg[1];
                        if(!TextUtils.isEmpty(card_flag)){
                            if(card_flag.length()>4){
                                holder.tv1.setText(bean.card_nm+("("+card_flag.substring(card_flag.length()-4)+")"));
                            }else{
                                holder.tv1.setText(bean.card_nm+("("+card_flag+")"));
                            }
                        }else{
                            holder.tv1.setText(bean.card_nm);
                        }
                    }else{
                        // Without an underscore the whole number is used: "6222021234567890" shows
                        // "(7890)", while "6222" is exactly four long and shows "(6222)"
                        // unchanged.
                        if(bean.card_no.length()>4){
                            card_flag=bean.card_no.substring(bean.card_no.length()-4);
                            holder.tv1.setText(bean.card_nm+("("+card_flag+")"));
                        }else{
                            holder.tv1.setText(bean.card_nm+("("+bean.card_no+")"));
                        }
                    }
                } catch (Exception e) {
                    // Any parsing failure ends here with the plain name. For example, "1234_"
                    // splits to a single element because split drops the trailing empty part.
                    e.printStackTrace();
                    holder.tv1.setText(bean.card_nm);
                }
            }
            // The description view is hidden rather than emptied, so a card without bank_desc
            // takes no space.
            if(TextUtils.isEmpty(bean.bank_desc)){
                holder.tv2.setVisibility(View.GONE);
            }else{
                holder.tv2.setVisibility(View.VISIBLE);
                holder.tv2.setText(bean.bank_desc);
            }
            final List<AllInstalRateRes.RateListBean> rateModels = bean.rate_list;
            // The rate grid is rebuilt for every bind because recycled rows keep the previous
            // bank's adapter. When a bank has no rates, the old adapter and the divider are
            // cleared, so a checked row never offers another bank's rates.
            if(rateModels!=null&&rateModels.size()>0){
                holder.lineTv2.setVisibility(View.VISIBLE);
                InstallAdapter adapter=new InstallAdapter(mContext,true);
                holder.installGridView.setAdapter(adapter);
                // The tapped rate is forwarded only when both it and the listener exist. The
                // listener receives the rate bean alone, not this row's position or bank.
                adapter.addModels(rateModels, new InstallAdapter.InstallClickListener() {
                    @Override
                    public void click(AllInstalRateRes.RateListBean rateListBean) {
                        if(rateListBean!=null&&listener!=null){
                            listener.onInstallPick(rateListBean);
                        }
                    }
                });
            }else{
                holder.lineTv2.setVisibility(View.GONE);
                holder.installGridView.setAdapter(null);
            }
            // tv3 is always cleared, so no text from a recycled row remains in it.
            holder.tv3.setText("");
            // Only the row matching check shows the selected icon and its rate grid. Every other
            // row keeps its grid built but set to GONE.
            if(check==position){
                holder.checkImg.setImageResource(R.drawable.talvatia_icon_bank_select);
                holder.installGridView.setVisibility(View.VISIBLE);
            }else{
                holder.checkImg.setImageResource(R.drawable.talvatia_icon_pay_bank_list_choose_false);
                holder.installGridView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setCheck(int check){
        this.check=check;
        notifyDataSetChanged();
    }

    public int getCheck() {
        return check;
    }

    private class Holder {
        private ImageView img;
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private ImageView checkImg;
        private GridViewForScrollView installGridView;
        private TextView lineTv2;
    }

    /**
     * Callback for the rate the user taps inside the selected bank's grid.
     */
    public interface OnInstallBankListener{
        void onInstallPick(AllInstalRateRes.RateListBean rateListBean);
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 so the int cast rounds to nearest:
     * 10dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

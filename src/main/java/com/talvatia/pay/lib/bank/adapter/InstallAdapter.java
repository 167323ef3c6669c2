package com.talvatia.pay.lib.bank.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talvatia.pay.http.model.AllInstalRateRes;
import com.talvatia.pay.lib.installpay.adapter.InstallRateAdapter;

import java.util.List;

/**
 * The rate cells of a bank's grid, each drawn as an InstallRateAdapter row. Tapping a cell hands
 * its plan to the listener.
 */
public class InstallAdapter extends InstallRateAdapter {

    /**
     * Whether a tapped cell also gets the check mark.
     */
    private boolean checkable;
    private InstallClickListener listener;

    public InstallAdapter(Context mContext, boolean checkable) {
        super(mContext);
        this.checkable = checkable;
    }

    /**
     * The listener replaces any earlier one and is set before the models go in.
     */
    public void addModels(List<AllInstalRateRes.RateListBean> models, InstallClickListener listener) {
        this.listener = listener;
        addModels(models);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A new click listener is set on each bind, so a recycled view reports the position it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With checkable false, a tap only reports the plan and the check mark stays where
                // it was.
                if (checkable) {
                    setCheck(position);
                }
                if (listener != null) {
                    listener.click((AllInstalRateRes.RateListBean) getItem(position));
                }
            }
        });
        return view;
    }

    public interface InstallClickListener {
        void click(AllInstalRateRes.RateListBean rateListBean);
    }
}

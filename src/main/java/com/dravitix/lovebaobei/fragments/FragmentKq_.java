package com.dravitix.lovebaobei.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.loveBaby.R;
import com.dravitix.lovebabies.databases.table_kq_rq;
import com.dravitix.lovebaobei.adapters.adapter_fragment_kq_popwindow_;
import com.dravitix.lovebaobei.http.json.KqBabyJsonParser;
import com.dravitix.lovebaobei.http.json.KqJsonParser;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragmentKq_
    extends FragmentKq
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_kq, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        pop_window_adapter = adapter_fragment_kq_popwindow_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        big_rq_textview = ((TextView) hasViews.findViewById(R.id.kq_big_rq_textview));
        baby_name_textview = ((TextView) hasViews.findViewById(R.id.kq_baby_name_textview));
        baby_yf_textview = ((TextView) hasViews.findViewById(R.id.kq_baby_yf_textview));
        baby_class_textview = ((TextView) hasViews.findViewById(R.id.kq_baby_class_textview));
        baby_yf_next_imageview = ((ImageView) hasViews.findViewById(R.id.kq_baby_yf_next_imageview));
        ly_textview = ((TextView) hasViews.findViewById(R.id.kq_ly_textview));
        baby_name_layout = ((LinearLayout) hasViews.findViewById(R.id.kq_baby_name_layout));
        rq_viewpager = ((ViewPager) hasViews.findViewById(R.id.kq_rl_viewpager));
        ry_textview = ((TextView) hasViews.findViewById(R.id.kq_ry_textview));
        rq_xq_textview = ((TextView) hasViews.findViewById(R.id.kq_rq_xq_textview));
        today_imageview = ((ImageView) hasViews.findViewById(R.id.kq_today_imageview));
        baby_yf_his_imageview = ((ImageView) hasViews.findViewById(R.id.kq_baby_yf_his_imageview));
        initViews();
    }

    @Override
    public void parseKqResult(final KqJsonParser kqParser, final String monthTime, final String selected_date) {
        handler_.post(new Runnable() {


            public void run() {
                FragmentKq_.super.parseKqResult(kqParser, monthTime, selected_date);
            }

        });
    }

    @Override
    public void parseLocalKqData(final String searchTime, final List<table_kq_rq> kq_rq_list, final String selected_date) {
        handler_.post(new Runnable() {


            public void run() {
                FragmentKq_.super.parseLocalKqData(searchTime, kq_rq_list, selected_date);
            }

        });
    }

    @Override
    public void parseKqBabyResult(final KqBabyJsonParser kqBabyParser) {
        handler_.post(new Runnable() {


            public void run() {
                FragmentKq_.super.parseKqBabyResult(kqBabyParser);
            }

        });
    }

    @Override
    public void parseNoKqData(final String searchTime) {
        handler_.post(new Runnable() {


            public void run() {
                FragmentKq_.super.parseNoKqData(searchTime);
            }

        });
    }

    @Override
    public void get_kq_baby_data() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    FragmentKq_.super.get_kq_baby_data();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void get_kq_data(final String loginCode, final String searchTime, final String babyId, final String selected_date) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    FragmentKq_.super.get_kq_data(loginCode, searchTime, babyId, selected_date);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FragmentKq build() {
            FragmentKq_ fragment_ = new FragmentKq_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}

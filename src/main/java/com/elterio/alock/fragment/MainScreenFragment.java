/*
 * Shows the lock screen items (time, sentence, countdown and timing), each with a selected or
 * unselected flag and its current text, all read from AppSettings on each resume. The view is
 * inflated once; initViews binds the views and sets today's date, which is not refreshed later.
 * Tapping a row opens WidgetSettingsActivity with a number from 1 to 4 under params_data. Values
 * changed there show when this fragment resumes.
 */
package com.elterio.alock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterio.alock.R;
import com.elterio.alock.activity.WidgetSettingsActivity;
import com.elterio.alock.settings.AppSettings;
import com.elterio.alock.view.CountdownTextView;
import com.elterio.alock.view.TimingTextView;

public class MainScreenFragment extends BaseFragment
		implements View.OnClickListener {

	public static final String TAG = MainScreenFragment.class.getSimpleName();

	private View rootView;
    private AppSettings settings;


    // 状态显示
    private ImageView timeFlag;
    private ImageView sentenceFlag;
    private ImageView timingFlag;
    private ImageView countdownFlag;
    private TextView sentenceText;
    private TextView countdownText;
	private TextView timingText;
    private CountdownTextView countdownTime;
    private TimingTextView timingTime;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are fetched here because onResume reads them on every resume.
        settings = AppSettings.getInstance(getActivity());
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused. Later calls detach it from any old parent, since a
		// view can have only one parent.
		if (null != rootView) {
			if (null != rootView.getParent()) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_main_screen, container, false);
            initViews();
		}
		return rootView;
	}

    /**
     * 初始化控件
     */
    private void initViews() {
        // 状态显示
        countdownFlag = (ImageView) rootView.findViewById(R.id.iv_countdown_flag);
        sentenceFlag = (ImageView) rootView.findViewById(R.id.iv_sentence_flag);
        timeFlag = (ImageView) rootView.findViewById(R.id.iv_time_flag);
        timingFlag = (ImageView) rootView.findViewById(R.id.iv_timing_flag);
        // 监听
        rootView.findViewById(R.id.rl_countdown_container).setOnClickListener(this);
        rootView.findViewById(R.id.rl_time_container).setOnClickListener(this);
        rootView.findViewById(R.id.rl_timing_container).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sentence_container).setOnClickListener(this);

        // The date, with weekday, is formatted only at first inflate, so it stays unchanged if the
        // view outlives the day.
        String date = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
        TextView dateText = (TextView) rootView.findViewById(R.id.tv_date);
        dateText.setText(date);

        // 初始化
        sentenceText = (TextView) rootView.findViewById(R.id.tv_sentence_content);
        countdownText = (TextView) rootView.findViewById(R.id.tv_countdown_content);
        countdownTime = (CountdownTextView) rootView.findViewById(R.id.tv_countdown_time);
        timingText = (TextView) rootView.findViewById(R.id.tv_timing_content);
        timingTime = (TimingTextView) rootView.findViewById(R.id.tv_timing_time);
	}



	@Override
	public void onResume() {
		// Re-reads every flag and text on each resume, so edits made in the settings activity
		// appear on return. It needs initViews to have run, which onCreateView ensures before the
		// first resume.
		super.onResume();
        // 更新状态显示
        countdownFlag.setImageResource(settings.isCountdownShown()? R.drawable.ic_selected : R.drawable.ic_unselect);
        sentenceFlag.setImageResource(settings.isSentenceShown()? R.drawable.ic_selected : R.drawable.ic_unselect);
        timeFlag.setImageResource(settings.isTimeShown()? R.drawable.ic_selected : R.drawable.ic_unselect);
        timingFlag.setImageResource(settings.isTimingEnabled()? R.drawable.ic_selected : R.drawable.ic_unselect);

        sentenceText.setText(settings.getSentence());
        countdownText.setText(settings.getCountdownTitle());
        timingText.setText(settings.getTimingContent());
        countdownTime.setTime(settings.getCountdownTime(), true);
        timingTime.setTime(settings.getTimingTime(),true);
	}

	@Override
	public void onClick(View v) {
        // One intent serves all four rows and only the params_data value differs; a click from any
        // other view starts nothing.
        Intent intent = new Intent(getActivity(), WidgetSettingsActivity.class);
		switch (v.getId()) {
            case R.id.rl_time_container:// 状态显示
                intent.putExtra("params_data", 1);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_sentence_container:
                intent.putExtra("params_data", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_countdown_container:
                intent.putExtra("params_data", 3);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_timing_container:
                intent.putExtra("params_data", 4);
                getActivity().startActivity(intent);
                break;
		}
	}
}

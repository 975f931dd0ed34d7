/*
 * Popup that lists the fixed security questions; picking one reports its text to the registered
 * listener and closes the popup. The overridden hooks load the layout by name, find the list, fill
 * it with QUESTIONS and attach the item listener. processLogic and setListener both use
 * mLvQuestion, so findViewById must run before them.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cs.csgamesdk.util.ResourceUtil;

/**
 * 选择密保问题的弹出框
 */
public class SelectQuestionPopupWindow extends BasePopupWindow {

	/** 密保问题 */
	public static final String[] QUESTIONS = { "您母亲的姓名是？", "您父亲的姓名是？",
			"您配偶的姓名是？", "您的出生地是？", "您小学班主任的名字是？", "您最喜欢的颜色是？" };

	private ListView mLvQuestion;

	private OnItemClickListener mItemClickListener;

	public SelectQuestionPopupWindow(Context context, int width) {
		super(context, width);
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mItemClickListener = l;
	}

	/**
	 * Does nothing: choosing a question goes through the list's item listener instead.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void loadViewLayout() {
		setContentView("cs_popup_selectquestion");
	}

	@Override
	public void findViewById() {
		mLvQuestion = (ListView) findViewById("cs_lv_selectquestion");
	}

	@Override
	public void processLogic() {
		// The row layout and its text view are found by name, and the adapter writes each question
		// string into that text view.
		mLvQuestion.setAdapter(new ArrayAdapter<String>(mContext, ResourceUtil
				.getLayoutId(mContext, "cs_adapter_selectquesion"), ResourceUtil
				.getId(mContext, "txt_selectqueston_question"), QUESTIONS));
	}

	@Override
	public void setListener() {
		mLvQuestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener set, the choice is dropped but the popup still closes.
				if (mItemClickListener != null) {
					// position indexes QUESTIONS directly because the adapter shows that same
					// array in the same order.
					mItemClickListener.onItemClick(QUESTIONS[position]);
				}
				dismiss();
			}
		});
	}

	public interface OnItemClickListener {
		void onItemClick(String question);
	}
}

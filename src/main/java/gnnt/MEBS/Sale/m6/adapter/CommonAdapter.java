/*
 * Provides a base list adapter for sale screens: subclasses supply a row layout ID and implement
 * convert to bind one item to a ViewHolder. getView hides a divider on the first row, then
 * delegates binding to convert. A single expand/collapse state, kept as the unfolded position plus
 * the last expanded views, lets at most one row show its extra details at a time. A static helper
 * turns raw values into display strings according to a Format.
 */
package gnnt.MEBS.Sale.m6.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import gnnt.MEBS.Sale.m6.R;
import gnnt.MEBS.Sale.m6.vo.Format;
import gnnt.MEBS.gnntUtil.tools.Arith;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

	private Context mContext;
	private int mResourcesID;
	private List<T> mDataList;
	
	protected ImageView preImageView;
	protected LinearLayout preDisplayLinearLayout;
	/**
	 * -1 means no row is expanded; the two fields above hold that row's views so it can be
	 * collapsed when another row is clicked.
	 */
	protected int unfoldedPos=-1;


	/**
	 * 构造
	 *
	 * @param context			上下文
	 * @param resourcesID		资源ID
	 */
	public CommonAdapter(Context context, int resourcesID) {
		mContext = context;
		mResourcesID = resourcesID;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem is never asked for a row before data is set.
		return null == mDataList ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, mResourcesID, position);
		// The first row has no row above it, so its separator is hidden; rows are recycled, so
		// visibility is reset on every bind.
		View line = viewHolder.getConvertView().findViewById(R.id.line);
		if (line != null) {
			if (position==0) {
				line.setVisibility(View.GONE);
			}else {
				line.setVisibility(View.VISIBLE);
			}
		}
		convert(viewHolder, getItem(position),position);
		return viewHolder.getConvertView();
	}

	/**
	 * 转换
	 *
	 * @param holder		ViewHolder
	 * @param item			数据项目
	 */
	public abstract void convert(ViewHolder holder, T item,int postion);

	/**
	 * 设置数据列表(数据列表需要刷新数据时调用)
	 *
	 * @param list			新的数据列表
	 */
	public void setDataList(List<T> list) {
		mDataList = list;
		notifyDataSetChanged();
	}

	/**
	 * 添加数据列表
	 *
	 * @param list			添加的数据列表
	 */
	public void addDataList(List<T> list) {
		if (mDataList == null) {
			// When no list exists yet, the caller's own list object is adopted, so later changes
			// to it show in the adapter; the index is likewise ignored in the overload below.
			mDataList = list;
		} else {
			mDataList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 添加数据列表
	 *
	 * @param list			添加的数据列表
	 */
	public void addDataList(int index, List<T> list) {
		if (mDataList == null) {
			mDataList = list;
		} else {
			mDataList.addAll(index, list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空所有数据
	 *
	 */
	public void clearDataList() {
		if(mDataList == null){
			return;
		}
		mDataList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 获取数据列表
	 *
	 * @return			数据列表
	 */
	public List<T> getDataList() {
		if(mDataList == null){
			// Creates an empty list on first access so callers never receive null.
			mDataList = new ArrayList<T>();
		}
		return mDataList;
	}
	
	/**
	 * 点击展开详情
	 * 
	 * @param position
	 * @param view
	 * @param llExtraInfo
	 * @param imgPrompt
	 */
	public void setClickToShowExtraInfo(final int position,final View view,final LinearLayout llExtraInfo,final ImageView imgPrompt){
		// Recycled row views are reset from unfoldedPos at bind time, so expansion follows the
		// data position and not the view.
		if(position == unfoldedPos){
			llExtraInfo.setVisibility(View.VISIBLE);
			imgPrompt.setImageResource(R.drawable.sm6_fold);
			preDisplayLinearLayout=llExtraInfo;
			preImageView=imgPrompt;
		}else{
			llExtraInfo.setVisibility(View.GONE);
			imgPrompt.setImageResource(R.drawable.sm6_unfold);;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapses the previously expanded row first. Example: row 2 is open and row 5 is
				// clicked: row 2 hides, unfoldedPos becomes 5 and row 5 shows. Clicking row 5
				// again sets it back to -1.
				if(unfoldedPos != -1){
					preDisplayLinearLayout.setVisibility(View.GONE);
					preImageView.setImageResource(R.drawable.sm6_unfold);
				}
					unfoldedPos = unfoldedPos == position ? -1 : position;
				if(unfoldedPos != -1){
					llExtraInfo.setVisibility(View.VISIBLE);
					imgPrompt.setImageResource(R.drawable.sm6_fold);
					preDisplayLinearLayout=llExtraInfo;
					preImageView=imgPrompt;
				}
			}
		});
	}
	
	/**
	 * Callers use this to reset or preset the expanded row, for example to -1 after the data
	 * changes.
	 */
	public void setUnfoldedPos(int unfoldedPos){
		this.unfoldedPos = unfoldedPos;
	}

	/**
	 * 获取格式化的数据
	 */
	public static String getFormatResult(Object value, Format format) {
		// Null or blank values display as "--" for every format.
		String result = "--";
		if (value == null || "".equals(value.toString()))
			return result;

		Double resultDouble;
		if (format == Format.NONE) {
			return value.toString();
		} else if (format == Format.DOUBLE) {
			// Throws NumberFormatException if the text is not numeric; toPlainString keeps
			// stripped values such as "100" (1E+2) out of exponent notation.
			BigDecimal bigDecimal = new BigDecimal(value.toString());
			//去掉小数点后面为0的小数位数，如："0.01000"->"0.01"
			bigDecimal = bigDecimal.stripTrailingZeros();
			return bigDecimal.toPlainString();
		} else if (format == Format.YUAN || format == Format.DOUBLE2 || format == Format.USD) {
			// Double values pass through Arith.format with 2 digits; other types are converted
			// from their string form.
			if (value instanceof Double)
				result = String.format(format.getInfo(), Arith.format((Double) value, 2));
			else
				result = String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));

			return result;
		} else if (format == Format.DOUBLE3) {
			resultDouble = Double.parseDouble(value.toString());
			result = String.format(format.getInfo(), Arith.format(resultDouble, 3));

			return result;
		} else if (format == Format.DOUBLE0) {
			if (value instanceof Double)
				result = String.format(format.getInfo(), value);
			else
				result = String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));

			return result;
		} else if (format == Format.YUAN1) {
			resultDouble = Double.parseDouble(value.toString());
			// A zero amount displays as "--" rather than a formatted zero.
			if (resultDouble == 0)
				result = "--";
			else {
				if (value instanceof Double)
					result = String.format(format.getInfo(), Arith.format(resultDouble, 2));
				else
					result = String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));
			}

			return result;
		} else if (format == Format.INTEGER){
			if (value instanceof Integer)
				result = String.format(format.getInfo(), value);
			else
				result = String.format(format.getInfo(), StrConvertTool.strToInt(value.toString()));

			return result;
		} else if (format == Format.PERCENT) {
			// Integers are passed unchanged to the pattern; anything else is parsed as a double.
			if (value instanceof Integer)
				result = String.format(format.getInfo(), value);
			else
				result = String.format(format.getInfo(), StrConvertTool.strToDouble(value.toString()));

			return result;
		} else {
			return value.toString();
		}
	}
}

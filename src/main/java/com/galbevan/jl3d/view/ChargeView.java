/*
 * Builds the recharge screen. It inflates a layout looked up by resource name, fills a ListView
 * with the payment channels from the shared static WancmsSDKAppService.channels list, and fills a
 * VerticalViewPager with one fragment per recognised channel type. PayMethodAdapter,
 * ChargeItemClickListener, ChargePageListener and MarqueeHandler each hold this view and read its
 * package-private fields directly. A tap on a list row selects the pager page with the same index,
 * and both that path and a page swipe set the activity window's soft input mode from the
 * orientation and the page index.
 */
package com.galbevan.jl3d.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galbevan.jl3d.WancmsSDKAppService;
import com.galbevan.jl3d.domain.ChargeInfo;
import com.galbevan.jl3d.domain.PayChannel;
import com.galbevan.jl3d.pager.ChargePagerAdapter;
import com.galbevan.jl3d.pager.VerticalViewPager;
import com.galbevan.jl3d.ui.AlipayPageFragment;
import com.galbevan.jl3d.ui.AlipayQrPageFragment;
import com.galbevan.jl3d.ui.GamePointPageFragment;
import com.galbevan.jl3d.ui.PtbPageFragment;
import com.galbevan.jl3d.ui.ShengPayPageFragment;
import com.galbevan.jl3d.ui.WechatAltPageFragment;
import com.galbevan.jl3d.ui.WechatPageFragment;
import com.galbevan.jl3d.ui.WechatQrPageFragment;
import com.galbevan.jl3d.ui.WechatTenpayPageFragment;
import com.galbevan.jl3d.util.Logger;
import com.galbevan.jl3d.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class ChargeView extends BaseChargeView {
	public static boolean initialized = false;
	private TextView backText;
	private ImageView ingameImage;
	Context appContext;
	private List pages;
	Activity activity;
	private ListView payList;
	private PayMethodAdapter payAdapter;
	View sliderView;

	VerticalViewPager viewPager;
	InputMethodManager inputMethodManager;
	/**
	 * Orientation as read once at construction; nothing shown here updates it, and the listeners
	 * and the marquee branch on it.
	 */
	boolean portrait;
    TextView addText;
    /**
     * 消息跑马灯内容
     */
    String marqueeText = " ";
    /**
     * 跑马灯偏移量，控制开始截取marqueeText的位置
     */
    int marqueeOffset = 0;
    /**
     * 展示跑马灯效果
     */
    private Handler marqueeHandler = new MarqueeHandler(this);
	
	/**
	 * Takes a FragmentActivity because the pager adapter needs its support fragment manager. The
	 * inflater is assigned before PayMethodAdapter is created because the adapter inflates its
	 * rows through it.
	 */
	public ChargeView(FragmentActivity activity, ChargeInfo chargeInfo) {
		inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.activity = activity;
		appContext = activity.getApplicationContext();
		Configuration conf = activity.getResources().getConfiguration();
		portrait = (conf.orientation == Configuration.ORIENTATION_PORTRAIT);
		inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(MResource.getIdByName(appContext, "layout", "ttw_charge"), null);
		payList = (ListView) rootView.findViewById(MResource.getIdByName(appContext, "id", "lv_pay"));
		payAdapter = new PayMethodAdapter(this);
		payList.setAdapter(payAdapter);
		payList.setOnItemClickListener(new  ChargeItemClickListener(this));
		
		viewPager = (VerticalViewPager) rootView.findViewById(MResource.getIdByName(appContext, "id", "dv_chargeContent"));
		sliderView = rootView.findViewById(MResource.getIdByName(appContext, "id", "v_slider"));
        backText = (TextView) rootView.findViewById(MResource.getIdByName(appContext, "id", "tv_back"));
        ingameImage = (ImageView)rootView.findViewById(MResource.getIdByName(appContext, "id", "iv_ingame"));

        addText = (TextView) rootView.findViewById(MResource.getIdByName(appContext, "id", "tv_add"));
        // Fixed initial text; MarqueeHandler overwrites it with the rotated marqueeText each time
        // it handles a message.
        addText.setText("欢迎您的充值，谢谢您的支持!");
		Logger.msg("WancmsSDKAppService.notice" +WancmsSDKAppService.notice);
		if (WancmsSDKAppService.notice != null && !"".equals(WancmsSDKAppService.notice)) {
			marqueeText = WancmsSDKAppService.notice;
			marqueeHandler.sendEmptyMessage(0);
		}
		// Pages are built once, from the channels present at this moment, and handed to the pager
		// adapter.
		pages = buildPages();
		
		ChargePagerAdapter adapter = new ChargePagerAdapter(activity.getSupportFragmentManager(), pages);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ChargePageListener(this));
	}
    /**
     * 显示可供选择的支付方式对应的布局
     */
	public List buildPages() {
		// A null channel list yields an empty page list, which leaves the pager with no pages.
		List pages = new ArrayList();
		if (WancmsSDKAppService.channels == null) {
			return pages;
		}
		int channelCount = WancmsSDKAppService.channels.size();
		Logger.msg("查询到channels的个数:" + WancmsSDKAppService.channels.size());

		// Each channel type maps to one fragment class. Types 6 and 7 both use
		// GamePointPageFragment and differ only by the string argument. Any other type, such as 9
		// or 10, adds no page, so the page list can be shorter than the channel list.
		for (int index = 0; index < channelCount; index++) {
			PayChannel channel = (PayChannel) WancmsSDKAppService.channels.get(index);
			int pageType = channel.type;
			if (2 == pageType) {
				pages.add(new AlipayPageFragment());
			} else if (1 == pageType) {
				pages.add(new PtbPageFragment());
			} else if (3 == pageType) {
				pages.add(new WechatPageFragment());
			} else if (4 == pageType) {
				pages.add(new ShengPayPageFragment());
			} else if (5 == pageType) {
				pages.add(new WechatAltPageFragment());
			} else if (6 == pageType) {
				pages.add(new GamePointPageFragment("6bw"));
			} else if (7 == pageType) {
				pages.add(new GamePointPageFragment("9099"));
			}else if (pageType == 8) {
				pages.add(new WechatTenpayPageFragment());
			}else if(pageType == 11){
				pages.add(new AlipayQrPageFragment());
			}else if(pageType == 12){
				pages.add(new WechatQrPageFragment());
			}
		}
		return pages;
	}

	
	/**
	 * One listener serves both the back text and the in-game image, so the caller can tell them
	 * apart only by the view passed in.
	 */
	public void setBackClickListener(View.OnClickListener onClickListener) {
		backText.setOnClickListener(onClickListener);
		ingameImage.setOnClickListener(onClickListener);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Uses ADJUST_NOTHING when the clicked view's id equals the id looked up for tv_moblieCard,
	 * and ADJUST_RESIZE for any other view.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		activity.getWindow().setSoftInputMode(
 				viewId == MResource.getIdByName(appContext, "id", "tv_moblieCard") ? 
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING : 
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
			);
	}
	
}

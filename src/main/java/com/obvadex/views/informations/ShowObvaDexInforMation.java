/*
 * Wraps one entry of a supplied ad list as an ObvaDexAdNativeData built from the entry's own data,
 * and returns it through the caller's DonewAdTransferInferface. excute posts to the inherited
 * handler, unpacks the same Object array layout as the Baidu path and uploads "radac". It then
 * either delivers the wrapper and uploads "rads", or reports "rade" with code 100017 for a null
 * entry or 100016 on an exception. bindView stores the NativeAdListener that onADClicked and
 * onADExposed later notify, so bindView must run before either. Clicks and exposures dispatch
 * every non-empty tracker and upload "ckads" or "exads"; a click then goes to actionClick.
 */
package com.obvadex.views.informations;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvadex.b.ObvaDexDispatcher;
import com.obvadex.b.ObvaDexLogUtil;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.obvadex.b.main.info.NativeAdListener;
import com.obvadex.base.ActivityLifeServer;
import com.obvadex.dnbean.NewAdInfo;
import com.obvadex.interfaces.DonewAdTransferInferface;
import com.obvadex.sdkutils.DNLogUtil;
import com.obvadex.server.DoNewUpLoadStatusServer;

import java.util.List;

public class ShowObvaDexInforMation extends ActivityLifeServer {

    private static final String TAG = "ShowObvaDexInforMation";
    private List<NewAdInfo.DataBean> listData;
    private int currentAd;
    private Context context;
    private ObvaDexAD obvaDexAD;
    private DonewAdTransferInferface donewAdTransferInferface;
    private NewAdInfo.DataBean dataBean;
    private String reqid;
    private ObvaDexAdNative.ObvaDexNativesListener obvaDexNativesListener;
    /**
     * Null until bindView runs, and onADClicked and onADExposed call it without a check. It is
     * also shared by every wrapper this instance creates.
     */
    private NativeAdListener nativeAdListener;


    @Override
    public void excute(String eventType, final Object vo) {


        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    DNLogUtil.d(TAG, "excute: 这是一个直客的广告");
                    // Same array layout as the Baidu path. Index 5 here also carries a
                    // ObvaDexNativesListener.
                    Object[] objs = (Object[]) vo;
                    context = (Context) objs[0];
                    obvaDexAD = (ObvaDexAD) objs[1];
                    listData = (List<NewAdInfo.DataBean>) objs[2];
                    donewAdTransferInferface = (DonewAdTransferInferface) objs[3];
                    currentAd = (int) objs[4];
                    reqid = (String) objs[6];
                    // A wrong type at index 5 throws ClassCastException and ends in the catch
                    // block with code 100016.
                    obvaDexNativesListener = (ObvaDexAdNative.ObvaDexNativesListener) objs[5];
                    // A null element leads to the else branch below, but an index outside the list
                    // throws and goes to the catch block instead.
                    dataBean = listData.get(currentAd);
                    // "radac" is uploaded before the null check, so it is sent even for an entry
                    // that then fails.
                    UpLoadBI(context, "radac", obvaDexAD, dataBean, "", "", reqid);
                    // A null entry uploads "rade" and is reported to donewAdTransferInferface as an
                    // error.
                    if (dataBean != null) {
                        ObvaDexAdNativeData obvaDexAdNativeData = new ObvaDexAdNativeData() {

                            @Override
                            public void resume() {

                            }

                            @Override
                            public int getAdFrom() {
                                return 0;
                            }

                            @Override
                            public boolean isAPP() {
                                // True only when the entry's action equals 2; every other value
                                // reports false.
                                return dataBean.getAction() == 2;
                            }

                            @Override
                            public View bindView(Context context, ViewGroup mainLayout, FrameLayout layout, List<View> clickViews, final NativeAdListener adListener) {
                                // Binding a second wrapper from this instance replaces the
                                // listener that the first wrapper notifies.
                                nativeAdListener = adListener;
                                return null;
                            }

                            @Override
                            public void onADClicked(View view) {
                                // The listener is told first, before any tracker dispatch or BI
                                // upload.
                                nativeAdListener.onADClicked();
                                ObvaDexLogUtil.e(TAG, "onExposured: 点击成功");
                                if (dataBean.getClick_trackers().size() > 0) {
                                    // Every non-empty tracker is dispatched in list order; for
                                    // trackers [a, "", b], a and b are sent and the empty one is
                                    // skipped.
                                    for (int i = 0; i < dataBean.getClick_trackers().size(); i++) {
                                        if (!TextUtils.isEmpty(dataBean.getClick_trackers().get(i))) {
                                            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getClick_trackers().get(i));
                                        }
                                    }
                                }
                                UpLoadBI(view.getContext(), "ckads", obvaDexAD, dataBean, "", "", reqid);
                                // actionClick runs last, after all tracking, using the clicked
                                // view's context.
                                actionClick(view.getContext(), dataBean);

                            }

                            @Override
                            public void onADExposed(View view) {
                                nativeAdListener.onADExposed();
                                ObvaDexLogUtil.e(TAG, "onExposured: 曝光成功");
                                if (dataBean.getImp_trackers().size() > 0) {
                                    for (int i = 0; i < dataBean.getImp_trackers().size(); i++) {
                                        if (!TextUtils.isEmpty(dataBean.getImp_trackers().get(i))) {
                                            ObvaDexDispatcher.dispatcher(DoNewUpLoadStatusServer.class, dataBean.getImp_trackers().get(i));
                                        }
                                    }
                                }
                                UpLoadBI(view.getContext(), "exads", obvaDexAD, dataBean, "", "", reqid);
                            }

                            @Override
                            public String getTitle() {
                                return dataBean.getTitle();
                            }

                            @Override
                            public String getDese() {
                                return dataBean.getDescription();
                            }

                            @Override
                            public String getImgUrl() {
                                // Element 0 is taken directly, so an empty image list throws here;
                                // getIconUrl behaves the same for icons.
                                return dataBean.getImage_urls().get(0);
                            }

                            @Override
                            public String getIconUrl() {
                                return dataBean.getIcon_url().get(0);
                            }

                            @Override
                            public List<String> getImgList() {
                                // Returns the entry's own list object.
                                return dataBean.getImage_urls();
                            }
                        };
                        DNLogUtil.e(TAG, "多牛信息流返回成功！" + dataBean.getAd_from());
                        donewAdTransferInferface.onScuccess(obvaDexAdNativeData);
                        UpLoadBI(context, "rads", obvaDexAD, dataBean, "", "", reqid);
                    } else {
                        // Here "rade" is uploaded before onError, the reverse of the order in the
                        // exception path; dataBean is null at this point.
                        UpLoadBI(context, "rade", obvaDexAD, dataBean, "100017", "data is null", reqid);
                        donewAdTransferInferface.onError("ad is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Fields persist across calls, so if the exception came before index 3 was
                        // read, a callback from an earlier excute on this instance receives this
                        // error.
                        if (donewAdTransferInferface != null) {
                            donewAdTransferInferface.onError("ad is null");
                            UpLoadBI(context, "rade", obvaDexAD, dataBean, "100016", "zk is exception", reqid);

                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

}

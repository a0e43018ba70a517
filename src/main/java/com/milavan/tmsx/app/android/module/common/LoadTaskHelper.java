/*
 * Static helpers behind the transport-task screens. They order tasks and sites, turn timestamps,
 * durations and distances into Chinese display text, and pick the next site and the Intent for its
 * next step. They also build and open the exception-report page. sortSite is the shared first step
 * for getNextSite, getFirstSite and getNextTaskIntent. hasNextTask, isSiteArrived and
 * getSiteCompleteTime supply the decisions for choosing an intent and for sortSiteForSequence. The
 * date formatting methods share the static SimpleDateFormat instances, and each sort logs its
 * labels before and after sorting.
 */
package com.milavan.tmsx.app.android.module.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.module.site.complete.SiteCompleteActivity;
import com.milavan.tmsx.app.android.module.site.detail.SiteDetailActivity;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.DateUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.v2x.mobile.constant.TaskStatus;
import com.milavan.tmsx.v2x.mobile.json.JsonSubTask;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * All members are static and the class keeps no per-instance state, so it is used only through its
 * static methods.
 */
public class LoadTaskHelper {

	/**
	 * Unit suffixes are appended directly after the numbers by getDistanceText and
	 * getDurationText, for example "12.3公里" or "1小时30分".
	 */
	public static final String UNIT_KM = "公里";
	public static final String UNIT_HOUR = "小时";
	public static final String UNIT_MINUTE = "分";
	/**
	 * LogUtil tag 
	 */
	private static final String TAG = "LoadTaskHelper";

	/**
	 * Value of the source query parameter in the exception-report URL: stopPoint for the site
	 * entry point, transportTask for the task entry point.
	 */
	private static final String SOURCE_STOP_POINT = "stopPoint";
	private static final String SOURCE_TRANSPORT_TASK = "transportTask";

	/**
	 * Millisecond constants: 60,000 per minute, 3,600,000 per hour and 86,400,000 per day, all
	 * within int range.
	 */
	private static final int sMillisSecondsOneMinute = 1 * 60 * 1000;
	private static final int sMillisSecondsOneHour = 60 * sMillisSecondsOneMinute;
	private static final int sMillisSecondsOneDay = 24 * sMillisSecondsOneHour;
	
	/**
	 * These formatters use the device's default locale and time zone, so the same timestamp can
	 * render differently on another device.
	 */
	private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("M月d日");
	private static final SimpleDateFormat sTimeFormat = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat sDateTimeFormat = new SimpleDateFormat("M月d日 HH:mm");
	private static final SimpleDateFormat sDateTimeFormat2 = new SimpleDateFormat("d日HH:mm");
			
	/**
	 * <pre>
	 * 按以下规则对任务进行排序，首先以是否已开始来排序，然后按计划到达时间进行排序。
	 * 规则：
	 * 1.已开始的任务，优先于未开始的任务展示；
	 * 2.开始状态相同的任务，按计划到达时间升序排列；
	 * 3.未设置到达时间的任务排在后面；
	 * </pre>
	 * @param transportTasks
	 * @return
	 */
	public static List<TransportTask> sortTask(List<TransportTask> transportTasks) {
		LogUtil.d(TAG, "sortTask   <---");
		
		// Null, empty and single-element lists come back unchanged. Otherwise the caller's own
		// list is sorted in place and the same reference is returned.
		if(null == transportTasks || transportTasks.isEmpty() 
				|| transportTasks.size() == 1) {
			LogUtil.w(TAG, "sortTask, transportTasks is invalid or no need sort");
			return transportTasks;
		}
		
		List<String> labelsA = new ArrayList<String>();
		for(TransportTask task : transportTasks) {
			String label = task.getShipmentCode() + "#" + task.getRouteName();
			labelsA.add(label);
		}
		LogUtil.d(TAG, "sortTask   before:" + JSON.toJSONString(labelsA));
		
		// Collections.sort is stable, so tasks that compare as 0 keep their original relative
		// order.
		Collections.sort(transportTasks, new Comparator<TransportTask>() {

			@Override
			public int compare(TransportTask task1, TransportTask task2) {

				boolean isTask1Start = task1.isTaskStart();
				boolean isTask2Start = task2.isTaskStart();

				// When both tasks have the same started state, planned arrival time decides the
				// order, and a time of 0 means not set.
				if((isTask1Start && isTask2Start)
						|| (!isTask1Start && !isTask2Start)) {
					long arriveTime1 = task1.getPlannedArriveTime();
					long arriveTime2 = task2.getPlannedArriveTime();

					if (0 != arriveTime1 && 0 != arriveTime2) {
						// signum reduces the long difference to -1, 0 or 1 before the int cast, so
						// large time gaps cannot overflow. For example, 1000 and 5000 give -1, so
						// task1 comes first.
						return (int) Math.signum(arriveTime1 - arriveTime2);
					} else {
						if(0 == arriveTime1 && 0 == arriveTime2) {
							// 两者均未设置到达时间，算为同一种情况
							return 0;
						}
						// 到达时间为0的，都排后面
						return -(int) Math.signum(arriveTime1 - arriveTime2);
					}
				} else if(isTask1Start && !isTask2Start) {
					// Started tasks come before unstarted ones, whatever their arrival times.
					return -1;
				} else if(!isTask1Start && isTask2Start) {
					return 1;
				} else {
					// The earlier branches cover all four combinations of the two flags, so this
					// branch is never reached.
					LogUtil.e(TAG, "sortTask, error logic");
					return 0;
				}
			}
		});
		
		List<String> labelsB = new ArrayList<String>();
		for(TransportTask task : transportTasks) {
			String label = task.getShipmentCode() + "#" + task.getRouteName();
			labelsB.add(label);
		}
		LogUtil.d(TAG, "sortTask   after:" + JSON.toJSONString(labelsB));
		
		LogUtil.d(TAG, "sortTask   --->");
		
		return transportTasks;
	}

	public static String getDate(Long timestamp) {
		String date = "";
		// Null or 0 yields an empty string. Dates within two days of today become relative words,
		// and any other date uses the "M月d日" pattern.
		if (null != timestamp && 0 != timestamp) {
			Date dateTime = new Date(timestamp);
			if (DateUtil.isToday(dateTime)) {
				date = "今天";
			} else if (DateUtil.isYesterday(dateTime)) {
				date = "昨天";
			} else if (DateUtil.isBeforeYesterday(dateTime)) {
				date = "前天";
			} else if (DateUtil.isTomorrow(dateTime)) {
				date = "明天";
			} else if (DateUtil.isAfterTomorrow(dateTime)) {
				date = "后天";
			} else {
				date = sDateFormat.format(dateTime);
			}
		}
		return date;
	}
	
	public static String getDateTime(Long timestamp) {
		String datetime = "";
		if (null != timestamp && 0 != timestamp) {
			// Appends HH:mm after getDate's text with a space, for example "今天 14:05" or "3月8日
			// 09:30".
			datetime = getDate(timestamp) + " " + sTimeFormat.format(new Date(timestamp));
		}
		return datetime;
	}
	
	public static String getDateTime2(Long timestamp) {
		String datetime = "";
		// Same relative words as getDate but with no space. Any other date uses "d日HH:mm", which
		// shows the day of the month without the month, for example "5日09:30".
		if (null != timestamp && 0 != timestamp) {
			Date dateTime = new Date(timestamp);
			String time = sTimeFormat.format(dateTime);
			if (DateUtil.isToday(dateTime)) {
				datetime = "今天" + time;
			} else if (DateUtil.isYesterday(dateTime)) {
				datetime = "昨天" + time;
			} else if (DateUtil.isBeforeYesterday(dateTime)) {
				datetime = "前天" + time;
			} else if (DateUtil.isTomorrow(dateTime)) {
				datetime = "明天" + time;
			} else if (DateUtil.isAfterTomorrow(dateTime)) {
				datetime = "后天" + time;
			} else {
				datetime = sDateTimeFormat2.format(dateTime);
			}
		}
		return datetime;
	}

	public static String getPlannedDuration(String duration) {
		String result = "--";
		if (!TextUtils.isEmpty(duration)) {
			// The string is read as whole seconds by Long.parseLong. A non-numeric value throws
			// NumberFormatException to the caller, because it is outside getDurationText's try
			// block.
			result = getDurationText(Long.parseLong(duration));
		}
		return result;
	}

	public static String getActualDuration(Long duration) {
		String result = "--";
		// A duration of 0 counts as unset and shows "--", the same as null.
		if (null != duration && 0 != duration) {
			result = getDurationText(duration);
		}
		return result;
	}

	private static String getDurationText(long second) {
		String text = "--";
		try {
			// Converts seconds to milliseconds, then takes whole hours and the remaining whole
			// minutes, dropping leftover seconds. For example, 5430 s is 5,430,000 ms, which gives
			// hour 1 and minute 30, so the text is "1小时30分".
			long durationMs = second * 1000;
			long hour = durationMs / sMillisSecondsOneHour;
			long minute = (durationMs % sMillisSecondsOneHour) / sMillisSecondsOneMinute;
			LogUtil.d(TAG, "getDurationText durationMs: " + durationMs +
					", hour: " + hour + ", minute: " + minute);
			StringBuilder stringBuilder = new StringBuilder();
			// A zero part is left out, so 3600 s gives "1小时" and 120 s gives "2分".
			if (0 != hour) {
				stringBuilder.append(hour).append(UNIT_HOUR);
			}
			if (0 != minute) {
				stringBuilder.append(minute).append(UNIT_MINUTE);
			}
			// An empty builder means the duration is under one minute, for example 45 s, and the
			// text stays "--".
			if (!stringBuilder.toString().isEmpty()) {
				text = stringBuilder.toString();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "getDurationText fail", e);
		}
		LogUtil.d(TAG, "getDurationText text: " + text);
		return text;
	}

	public static String getPlannedDistance(String distance) {
		String result = "--";
		if (!TextUtils.isEmpty(distance)) {
			// The string is read as metres by Double.parseDouble. A non-numeric value throws
			// NumberFormatException to the caller.
			result = getDistanceText(Double.parseDouble(distance));
		}
		return result;
	}

	public static String getActualDistance(Double distance) {
		String result = "--";
		// A distance of 0 counts as unset and shows "--".
		if (null != distance && 0 != distance) {
			result = getDistanceText(distance);
		}
		return result;
	}

	private static String getDistanceText(double distanceMetre) {
		LogUtil.d(TAG, "getDistanceText distanceMetre: " + distanceMetre);
		String text = "--";
		double kilometre = distanceMetre / 1000;
		try {
			// Metres become kilometres with one decimal place in the default locale, for example
			// 12345 m gives "12.3公里".
			text = String.format("%.1f%s", kilometre, UNIT_KM);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			LogUtil.e(TAG, "getDistanceText fail", e);
		}
		LogUtil.d(TAG, "getDistanceText text: " + text);
		return text;
	}

	/**
	 * 判断所有站点是否已经全部完成了。
	 * 
	 * @param siteInfoList
	 * @return
	 */
	public static boolean isAllSiteCompleted(List<SiteInfo> siteInfoList) {
		// A null or empty site list counts as all complete. Otherwise one incomplete site is
		// enough to return false.
		if (null == siteInfoList || siteInfoList.isEmpty()) {
			return true;
		}
		for(SiteInfo siteInfo : siteInfoList){
			if(!siteInfo.isAllTaskComplete()){
				return false;
			}
		}
		return true;
	}
	

	/**
	 * <pre>
	 * 对站点进行排序，未完成的站点排在前面
	 * </pre>
	 *
	 * @return
	 */
	public static List<SiteInfo> sortSite(TransportTask transportTask) {
		LogUtil.d(TAG, "sortSite   <---");
		
		// Returns null, not an empty list, when there is no task or no sites, and every caller
		// here checks for null.
		if(null == transportTask) {
			LogUtil.w(TAG, "sortSite, transportTask is null");
			return null;
		}
		if(null == transportTask.getSiteInfoList() || transportTask.getSiteInfoList().isEmpty()) {
			LogUtil.w(TAG, "sortSite, site list is empty");
			return null;
		}

		// Sorting a copy leaves the task's own site list in its original order.
		List<SiteInfo> siteInfoList = new ArrayList<>(transportTask.getSiteInfoList());

		List<String> labelsA = new ArrayList<String>();
		for(SiteInfo info : siteInfoList) {
			// hashCode is added to the log label so that entries with the same id and name can be
			// told apart.
			String label = info.getSiteId() + "#" + info.getSiteName() + "#" + info.hashCode();
			labelsA.add(label);
		}
		LogUtil.d(TAG, "sortSite   before:" + JSON.toJSONString(labelsA));

		Collections.sort(siteInfoList, new Comparator<SiteInfo>() {

			@Override
			public int compare(SiteInfo site1, SiteInfo site2) {

				boolean isTask1Complete = site1.isAllTaskComplete();
				boolean isTask2Complete = site2.isAllTaskComplete();

				// Completed sites go after incomplete ones. Equal states return 0, so the stable
				// sort keeps the original order within each group.
				if(isTask1Complete && !isTask2Complete) {
					return 1;
				} else if(!isTask1Complete && isTask2Complete) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		List<String> labelsB = new ArrayList<String>();
		for(SiteInfo info : siteInfoList) {
			String label = info.getSiteId() + "#" + info.getSiteName() + "#" + info.hashCode();
			labelsB.add(label);
		}
		LogUtil.d(TAG, "sortSite   after:" + JSON.toJSONString(labelsB));

		LogUtil.d(TAG, "sortSite   --->");

		return siteInfoList;
	}

	public static SiteInfo getNextSite(TransportTask transportTask) {
		// After sortSite, the first incomplete site in the list is the first incomplete site in
		// the task's original order. The result is null when there are no sites or all of them are
		// complete.
		List<SiteInfo> siteInfoList = sortSite(transportTask);
		SiteInfo nextSite = null;
		if(siteInfoList != null && !siteInfoList.isEmpty()) {
			for(SiteInfo site : siteInfoList) {
				LogUtil.d(TAG, "getNextSite site: " + site.getSiteId() + "#" + site.getSiteName()
						+ ", isAllTaskComplete: " + site.isAllTaskComplete() + ", hashCode: " + site.hashCode());

				if(!site.isAllTaskComplete()) {
					nextSite = site;
					LogUtil.d(TAG, "getNextSite found");
					break;
				}
			}
		}
		if(nextSite != null) {
			LogUtil.d(TAG, "getNextSite nextSite: " + nextSite.getSiteId() + "#" + nextSite.getSiteName());
		} else {
			LogUtil.e(TAG, "getNextSite, not found");
		}
		return nextSite;
	}

	public static SiteInfo getNextSite(TransportTask transportTask, String curSiteId) {
		List<SiteInfo> siteInfoList = sortSite(transportTask);
		SiteInfo nextSite = null;
		if(siteInfoList != null && !siteInfoList.isEmpty()) {
			for(SiteInfo site : siteInfoList) {
				LogUtil.d(TAG, "getNextSite site: " + site.getSiteId() + "#" + site.getSiteName()
						+ ", isAllTaskComplete: " + site.isAllTaskComplete() + ", hashCode: " + site.hashCode());

				// Same search as the one-argument overload, but it skips the site whose id equals
				// curSiteId. curSiteId must be non-null because equals is called on it.
				if(!site.isAllTaskComplete()
						&& !curSiteId.equals(site.getSiteId())) {
					nextSite = site;
					LogUtil.d(TAG, "getNextSite found");
					break;
				}
			}
		}
		if(nextSite != null) {
			// This lookup of the current site's name runs only when a next site was found.
			LogUtil.d(TAG, "getNextSite, curSite: " + curSiteId
							+ "#" + transportTask.getSiteInfoBySiteId(curSiteId).getSiteName()
					+ ", nextSite: " + nextSite.getSiteId() + "#" + nextSite.getSiteName());
		} else {
			LogUtil.e(TAG, "getNextSite, not found");
		}
		return nextSite;
	}

	public static SiteInfo getFirstSite(TransportTask transportTask, String siteId) {
		List<SiteInfo> siteInfoList = sortSite(transportTask);
		SiteInfo firstSite = null;
		if(null != siteInfoList && !siteInfoList.isEmpty()) {
			// The first sorted site, which is the first incomplete one if any exists, is returned
			// only when its id matches siteId. For example, if the first site is "A", siteId "A"
			// returns it and siteId "B" returns null.
			firstSite = siteInfoList.get(0);
			if (null != firstSite && !TextUtils.isEmpty(firstSite.getSiteId()) && firstSite.getSiteId().equals(siteId)) {
				return firstSite;
			}
		}
		return null;
	}

	/**
	 * 判断当前站点是否有下一个任务待执行
	 * @param siteInfo
	 * @return
	 */
	public static boolean hasNextTask(SiteInfo siteInfo, int actionType) {
		// True only when the site has a next task of the given action type, that task has a
		// non-null status, and the status differs from CLOSED's value.
		JsonSubTask inStationTask = siteInfo.getNextTask(actionType);
		if(inStationTask == null) {
			return false;
		}
		if(inStationTask.getxxTaskStatus() == null) {
			return false;
		}
		return (inStationTask.getxxTaskStatus()!= TaskStatus.CLOSED.getValue());
	}

	// 获取下一个任务对应的 intent
	public static android.content.Intent getNextTaskIntent(Context context, TransportTask transportTask) {
		LogUtil.d(TAG, "getNextTaskIntent loadTaskId: " + transportTask.getShipmentCode()
				+ ", solutionCode: " + transportTask.getSolutionCode());

		// The intent always targets the first incomplete site. Without one there is nothing to
		// open and null is returned.
		SiteInfo nextSite = LoadTaskHelper.getNextSite(transportTask);
		if(null == nextSite) {
			LogUtil.e(TAG, "getNextTaskIntent no site need to go");
			return null;
		}
		LogUtil.d(TAG, "getNextTaskIntent nextSite: " + nextSite.getSiteId() + "#" + nextSite.getSiteName()
				+ ", hashCode: " + nextSite.hashCode());

		List<JsonSubTask> subTaskList = nextSite.getSubTaskList();
		if(null != subTaskList && !subTaskList.isEmpty()) {
			for(JsonSubTask task : subTaskList) {
				LogUtil.d(TAG, "getNextTaskIntent taskId: " + task.getxxTaskId()
						+ ", taskActionType: " + task.getxxActionType()
						+ ", taskStatus: " + task.getxxTaskStatus()
						+ ", hashCode: " + task.hashCode());
			}
		}

		// getSiteDetailActivity returns SiteDetailActivity for every solution code.
		Class<?> nextSiteActivityClass = LoadTaskHelper.getSiteDetailActivity(transportTask.getSolutionCode());

		// 若该任务需要到站，跳转到站点详情
		if(hasNextTask(nextSite, ActionType.IN_STATION.getType())) {
			LogUtil.d(TAG, "getNextTaskIntent need arrive");
			// Each intent carries the product key, the shipment code as loadTaskId, and the chosen
			// site's id.
			return IntentHelper.create(context).target(nextSiteActivityClass)
					.productKey(transportTask.getProductKey())
					.loadTaskId(transportTask.getShipmentCode())
					.siteId(nextSite.getSiteId())
					.build();
		} else if(nextSite.nextIsPickup() || nextSite.nextIsSign()){
			// 若的下一个任务为揽收/签收，进入站点详情
			LogUtil.d(TAG, "getNextTaskIntent need pickup or sign");
			return IntentHelper.create(context).target(nextSiteActivityClass)
                    .productKey(transportTask.getProductKey())
                    .loadTaskId(transportTask.getShipmentCode())
                    .siteId(nextSite.getSiteId())
                    .build();
		} else if(hasNextTask(nextSite, ActionType.OUT_STATION.getType())) {
			// 若该任务需要离开
			LogUtil.d(TAG, "getNextTaskIntent need leave");
			// 中小件原生流程 和 移动站，进行站点详情
			if(BizType.isZhongXiaoJianNative(transportTask.getSolutionCode())
					|| BizType.isYiDongZhanDian(transportTask.getSolutionCode())) {
				return IntentHelper.create(context).target(nextSiteActivityClass)
						.productKey(transportTask.getProductKey())
						.loadTaskId(transportTask.getShipmentCode())
						.siteId(nextSite.getSiteId())
						.build();
			} else if(BizType.isBaiGuoYuan(transportTask.getSolutionCode())) {
				// 直接进入站点完成界面
				return IntentHelper.create(context).target(SiteCompleteActivity.class)
						.productKey(transportTask.getProductKey())
						.loadTaskId(transportTask.getShipmentCode())
						.siteId(nextSite.getSiteId())
						.build();
			}
		}
		// Reached when no earlier branch returned, including the departure case for business types
		// not handled above.
		if(hasNextTask(nextSite, ActionType.HANDOVER.getType())) {
			return IntentHelper.create(context).target(nextSiteActivityClass)
					.productKey(transportTask.getProductKey())
					.loadTaskId(transportTask.getShipmentCode())
					.siteId(nextSite.getSiteId())
					.build();
		}


		LogUtil.e(TAG, "getNextTaskIntent no task to do");
		// Null tells the caller that the next site has no pending step it can route to.
		return null;
	}

	/**
	 * 获取站点详情Activity Class
	 *
	 * @param solutionCode
	 * @return
	 */
	public static Class<?> getSiteDetailActivity(String solutionCode) {
		// The class does not depend on solutionCode, which is only logged, so clazz is never null
		// and the null check in the log always prints the name.
		Class<?> clazz = SiteDetailActivity.class;
		com.milavan.wireless.hybridx.framework.util.LogUtil.log("LoadTaskHelper >> getSiteDetailActivity (solutionCode) = " + solutionCode);
		LogUtil.d(TAG, "getSiteDetailActivity class: " + (null != clazz ? clazz.getName() : "null"));
		return clazz;
	}

	/**
	 * <pre>
	 * 对站点列表排序：已完成的站点排前面并按完成时间升序，未完成的站点中已到站的排前面
	 * </pre>
	 *
	 * @return
	 */
	public static List<SiteInfo> sortSiteForSequence(TransportTask transportTask) {
		LogUtil.i(TAG, "sortSiteForSequence   <---");

		if(null == transportTask) {
			LogUtil.w(TAG, "sortSiteForSequence, transportTask is null");
			return null;
		}
		if(null == transportTask.getSiteInfoList() || transportTask.getSiteInfoList().isEmpty()) {
			LogUtil.w(TAG, "sortSiteForSequence, site list is empty");
			return null;
		}

		// Sorts a copy so the task's stored site order is not changed.
		List<SiteInfo> siteInfoList = new ArrayList<>(transportTask.getSiteInfoList());

		List<String> labelsA = new ArrayList<String>();
		for(SiteInfo info : siteInfoList) {
			String label = info.getSiteId() + "#" + info.getSiteName();
			labelsA.add(label);
		}
		LogUtil.d(TAG, "sortSiteForSequence   before:" + JSON.toJSONString(labelsA));

		Collections.sort(siteInfoList, new Comparator<SiteInfo>() {

			@Override
			public int compare(SiteInfo site1, SiteInfo site2) {

					boolean isSite1Complete = site1.isAllTaskComplete();
					boolean isSite2Complete = site2.isAllTaskComplete();

					// Completed sites are ordered by completion time ascending, with a missing
					// time (0) placed last. For example, times 2000 and 0 give -signum(2000)=-1,
					// so site1 comes first.
					if((isSite1Complete && isSite2Complete)) {
						long completeTime1 = getSiteCompleteTime(site1);
						long completeTime2 = getSiteCompleteTime(site2);

						if (0 != completeTime1 && 0 != completeTime2) {
							return (int) Math.signum(completeTime1 - completeTime2);
						} else {
							if(0 == completeTime1 && 0 == completeTime2) {
								// 两者均未取到完成时间，算为同一种情况
								return 0;
							}
							// 完成时间为0的，都排后面
							return -(int) Math.signum(completeTime1 - completeTime2);
						}
					}else if(isSite1Complete && !isSite2Complete) {
						return -1;
					} else if(!isSite1Complete && isSite2Complete) {
						return 1;
					} else {// 均未完成：已到站的排前面
						boolean isSite1Arrived = isSiteArrived(site1);
						boolean isSite2Arrived = isSiteArrived(site2);

						if(isSite1Arrived && isSite2Arrived) {
							return 0;
						} else if(isSite1Arrived && !isSite2Arrived) {
							return -1;
						} else if(!isSite1Arrived && isSite2Arrived) {
							return 1;
						} else {
							return 0;
						}
					}
			}
		});

		List<String> labelsB = new ArrayList<String>();
		for(SiteInfo info : siteInfoList) {
			String label = info.getSiteId() + "#" + info.getSiteName();
			labelsB.add(label);
		}
		LogUtil.d(TAG, "sortSiteForSequence   after:" + JSON.toJSONString(labelsB));

		LogUtil.i(TAG, "sortSiteForSequence   --->");

		return siteInfoList;
	}

	public static boolean isSiteArrived(SiteInfo siteInfo) {
		if(null == siteInfo) {
			return false;
		}
		// A site counts as arrived when it has no arrival task but is fully complete, or when its
		// arrival task has a null status or a CLOSED status.
		JsonSubTask arriveTask = siteInfo.getTaskByActionType(ActionType.IN_STATION.getType());
		if(null == arriveTask) {
			// No arrival task and not complete means the site is not arrived.
			if(!siteInfo.isAllTaskComplete()) {
				return false;
			}
		} else if(null != arriveTask.getxxTaskStatus()
				&& arriveTask.getxxTaskStatus() != TaskStatus.CLOSED.getValue()) {
			return false;
		}

		return true;
	}

	public static long getSiteCompleteTime(SiteInfo siteInfo) {
		// Incomplete or null sites report 0, which sortSiteForSequence treats as having no
		// completion time.
		if(null == siteInfo || !siteInfo.isAllTaskComplete()) {
			LogUtil.w(TAG, "getSiteCompleteTime bad state");
			return 0;
		}
		long completeTime = 0;

		List<JsonSubTask> taskList = siteInfo.getSubTaskList();
		if(null != taskList && !taskList.isEmpty()) {
			// 以最后一个子任务的变更时间，作为该站点的完成时间
			Long time =  taskList.get(taskList.size() - 1).getxxGmtModifyTime();
			if(null != time) {
				completeTime = time;
			}
		}

		return completeTime;
	}

	public static boolean canReportException(TransportTask transportTask) {
		// Reporting is always allowed while the task is still open. After the task is closed or
		// complete, it is allowed only within one day of its modify time, or when that time is
		// missing.
		if(transportTask.isAllSubTaskClose() || transportTask.isTaskComplete()) {
			Long timestamp = transportTask.getModifyTime();
			if(null == timestamp || 0 == timestamp) {
				return true;
			} else {
				// The formatted date is used only in the log line.
				String datetime = LoadTaskHelper.getDateTime(timestamp);
				long current = System.currentTimeMillis();
				long diff = current - timestamp;
				LogUtil.d(TAG, "canReportException, dateTime: " + datetime
						+ ", durationMs: " + diff + ", oneDayMs: " + sMillisSecondsOneDay);

				// For example, a task modified 25 hours ago gives diff 90,000,000, which is at
				// least 86,400,000, so reporting is refused.
				if (diff >= sMillisSecondsOneDay) {
					return false;
				}
			}
		}
		return true;
	}

	private static String getExceptionReportUrl(TransportTask transportTask, String fromSiteId, boolean isStopPointSource) {
		String orgId = transportTask.getOrgId();
		String productKey = transportTask.getProductKey();
		String loadTaskId = transportTask.getShipmentCode();
		// The site entry point passes true and the task entry point passes false.
		String source = isStopPointSource ? SOURCE_STOP_POINT : SOURCE_TRANSPORT_TASK;
		boolean isZhongxiaojian = BizType.isZhongXiaoJianAll(transportTask.getSolutionCode());
		boolean isLingshoutong = BizType.isLingShouTong(transportTask.getSolutionCode());
		String biz = "";
		// The 中小件 check runs first, so it wins when both business types match. When neither
		// matches, biz is left empty and still appears in the query.
		if (isZhongxiaojian) {
			biz = "1";
		} else if (isLingshoutong) {
			biz = "2";
		}
		String url;
		// Without a source site, the fromSiteId parameter is left out entirely. String.format
		// writes any null value as the text "null".
		if (TextUtils.isEmpty(fromSiteId)) {
			// 异常上报页面（无来源站点）
			url = String.format("%s?source=%s&orgId=%s&productKey=%s&shipmentCode=%s&biz=%s",
					"user/exception/view/exception-report.js", source, orgId, productKey, loadTaskId, biz);
		} else {
			// 异常上报页面（带来源站点）
			url = String.format("%s?source=%s&orgId=%s&productKey=%s&shipmentCode=%s&fromSiteId=%s&biz=%s",
					"user/exception/view/exception-report.js", source, orgId, productKey, loadTaskId, fromSiteId, biz);
		}
		LogUtil.d(TAG, "getExceptionReportUrl, url: " + url);
		return url;
	}

	/**
	 * 上报任务异常
	 * @param baseActivity
	 * @param transportTask
	 */
	public static void showExceptionReportForTask(BaseActivity baseActivity, TransportTask transportTask, String fromSiteId) {
		// Passing false sets source=transportTask in the report URL.
		String url = LoadTaskHelper.getExceptionReportUrl(transportTask, fromSiteId, false);
		// The router maps the page path and bundle name to an Intent, and null means no route
		// entry was found.
		Intent intent = RouterManager.getInstance()
				.openUrl(baseActivity, url, "milavan-tmsx/tmsx-app-weex");
		// Without a route, the method logs an error and returns without opening anything.
		if (intent == null) {
			LogUtil.e(TAG, "showExceptionReportForTask 未找到路由表信息");
			return;
		}
		baseActivity.startActivity(intent);
	}

	/**
	 * 上报站点异常
	 * @param baseActivity
	 * @param transportTask
	 */
	public static void showExceptionReportForSite(BaseActivity baseActivity, TransportTask transportTask, String fromSiteId) {
		// Passing true sets source=stopPoint, the only difference from showExceptionReportForTask.
		String url = LoadTaskHelper.getExceptionReportUrl(transportTask, fromSiteId, true);
		Intent intent = RouterManager.getInstance().openUrl(baseActivity, url, "milavan-tmsx/tmsx-app-weex");
		// Without a route, the method logs an error and returns without opening anything.
		if (intent == null) {
			LogUtil.e(TAG, "showExceptionReportForSite 未找到路由表信息");
			return;
		}
		baseActivity.startActivity(intent);
	}

	/*
	 * 拼接transportTasks的位置和shipmentCode信息
	 * 用于定位问题使用
	 * */
	public static String getString4TransportTasks(List<TransportTask> transportTasks) {
		int size = 0;
		// A null list is treated as size 0, and the result is an empty string.
		if (transportTasks != null) {
			size = transportTasks.size();
		}
		LogUtil.d(TAG, "getString4TransportTasks count: " + size);

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < size; ++i) {
			TransportTask transportTask = transportTasks.get(i);
			// Each task adds one line such as "position: 0, shipmentCode: X" followed by a
			// newline, in list order.
			stringBuilder.append("position: ")
					.append(i)
					.append(", shipmentCode: ")
					.append(transportTask.getShipmentCode())
					.append("\n");
		}
		String result = stringBuilder.toString();
		LogUtil.d(TAG, "getString4TransportTasks result:\n" + result);
		return result;
	}

	public static <T> T getValue(TransportTask transportTask, String key) {
		try {
			// Reads TransportTask's private jsonTransportTask field by reflection, because no
			// accessor is used here.
			Field field = TransportTask.class.getDeclaredField("jsonTransportTask");
			field.setAccessible(true);
			JsonTransportTask jsonTransportTask = (JsonTransportTask) field.get(transportTask);
			// Only the keys "solutionCodeList" and "whOutBounded" are handled. The cast to T is
			// unchecked, so a wrong target type fails with ClassCastException where the caller
			// assigns the result.
			switch (key) {
				case "solutionCodeList":
					return (T) jsonTransportTask.getSolutionCodeList();
				case "whOutBounded":
					return (T) jsonTransportTask.getWhOutBounded();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned for any other key, and also when reflection or the field access throws,
		// because the catch only prints the stack trace.
		return null;
	}

}

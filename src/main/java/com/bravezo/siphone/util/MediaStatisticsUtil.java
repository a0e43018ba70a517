/*
 * Collects audio and video RTP statistics for a call at intervals, writes them as space-separated
 * lines to a per-call media log file, and uploads that file and a copy of the SIP log to a log
 * server. initMediaStatics resets the per-call state and stamps the start time, setPCinID fixes
 * both log file names, and setRtpAudioPort or the two SDP parsers supply ports and the destination
 * IP. collectRtpMediaInfo or collectWebrtcMediaInfo is then called repeatedly; each call logs
 * deltas against the snapshot held in priMediaInfo and appends samples to running lists. On
 * upload, summary lines are written and call metadata is stored as JSON in SharedPreferences keyed
 * by file name; each stored entry is uploaded on its own thread and removed on success or once it
 * is more than a week old.
 */
package com.bravezo.siphone.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bravezo.siphone.core.SipCoreCall;
import com.bravezo.siphone.core.SipCoreCenter;
import com.bravezo.siphone.core.SipCoreConfig;
import com.bravezo.siphone.core.SipCoreEvent;
import com.bravezo.siphone.core.SipCoreUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one call at a time: initMediaStatics clears the per-call fields, while the
 * SharedPreferences entries written at upload outlive the call and are retried by later uploads.
 */
public class MediaStatisticsUtil {

    private static final String TAG = "MediaStatisticsUtil";
    /**
     * Names of the two SharedPreferences files; entries for SIP logs and media logs are kept
     * apart, and deleteLog must be told which one a key came from.
     */
    private String cinSipLogStr = "cin_sip";
    private String cinMediaLogStr = "media_statics";
    /**
     * Ports are kept as strings, and an empty string means the port is not known yet;
     * totalStatistics skips the video summary unless both video ports are non-empty.
     */
    private String localAudioPort = "";
    private String remoteAudioPort = "";
    private String localVideoPort = "";
    private String remoteVideoPort = "";
    private String desIP = "";
    /**
     * Each name embeds pCinID and serves both as the SharedPreferences key and as the name of a
     * file in the app's private files directory, which is where the upload code opens it.
     */
    private String mediaFileName = "";
    private String sipFileName = "";
    private String pCinID = "";
    /**
     * Cumulative counters captured at the previous collection; each collection logs the difference
     * between the current counters and this snapshot, then replaces it.
     */
    private final PriMediaInfo priMediaInfo = new PriMediaInfo();
    private String callStartTime = "";
    private String destNum = "";
    /**
     * Set to 1 by setAnswer and sent with the upload as the answer query parameter.
     */
    private int answer = 0;
    private String releaseCause = "";
    private String releaseReason = "";
    private SipCoreConfig sipCoreConfig;

    /**
     * Running samples since the last totalStatistics call; the start time is taken from the first
     * sample added after the lists are cleared.
     */
    private String totalStartTime = "";
    private String totalStopTime = "";
    private final List<Integer> totalAudioJitterList = new ArrayList<>();
    private final List<Integer> totalVideoJitterList = new ArrayList<>();
    private final List<Float> totalAudioPlpList = new ArrayList<>();
    private final List<Float> totalVideoPlpList = new ArrayList<>();
    private final List<Integer> totalAudioRttList = new ArrayList<>();
    private final List<Integer> totalVideoRttList = new ArrayList<>();

    /**
     * Latest cumulative counters copied by setNewData; because the call's counters run from the
     * start of the call, the summary lines report these totals rather than sums of intervals.
     */
    private int audioSentPackageNum = 0;
    private int audioSentPackageSize = 0;
    private int audioReceivePackageNum = 0;
    private int audioReceivePackageSize = 0;
    private int videoSentPackageNum = 0;
    private int videoSentPackageSize = 0;
    private int videoReceivePackageNum = 0;
    private int videoReceivePackageSize = 0;

    /**
     * Packet counts of the previous interval; firePackageEvent reports an error only when the
     * previous and the current interval both show zero packets.
     */
    int preSentAudioPackageNum = 0;
    int preReceiveAudioPackageNum = 0;
    private String version;

    /**
     * While true, the next collection skips the error check; set again by setRelease so each
     * call's first collection is skipped.
     */
    boolean isFirstCollect = true;

    /**
     * Must run before the other methods: until sipCoreConfig is set, the collectors, port setters
     * and uploads all return early. resetData does not clear the sample lists, the
     * previous-interval counts or isFirstCollect; totalStatistics and setRelease handle those.
     */
    public void initMediaStatics(SipCoreConfig sipCoreConfig, String version,String destNum) {
        resetData();
        this.sipCoreConfig = sipCoreConfig;
        this.destNum = destNum;
        this.version = version;
        // A 14-digit year-to-second stamp, the same pattern isOneWeekBefore parses back.
        callStartTime = SipCoreUtils.GetFormatCurrentTime("yyyyMMddHHmmss");
    }

    public void setPCinID(String id) {
        SipCoreUtils.log(Log.INFO, "sipcore-android", "setPCinID:" + id + "\n");
        // Ignored when initMediaStatics has not run yet, so the file names keep their earlier
        // values.
        if (null != sipCoreConfig) {
            pCinID = id;
            mediaFileName = "media_statics_" + pCinID + ".log";
            sipFileName = "sip_sdk_" + pCinID + ".log";
        }
    }

    /**
     * The cause is stored as text so that it can be URI-encoded with the reason at upload time.
     */
    public void setRelease(int cause, String reason) {
        releaseCause = "" + cause;
        releaseReason = reason;

        // Clearing these makes the next call's first collection skip the error check and begin
        // with no previous interval.
        preSentAudioPackageNum = 0;
        preReceiveAudioPackageNum = 0;
        isFirstCollect = true;
    }

    public void setAnswer() {
        answer = 1;
    }

    /**
     * Stores the call's metadata as JSON under mediaFileName; uploadMediaLogFile reads exactly
     * these keys back and throws JSONException if any is missing. callEndTime is the time of
     * saving, so it marks the upload, not the hang-up.
     */
    private void saveUploadInfo() {
        SharedPreferences mSharedPref = sipCoreConfig.getContext().getSharedPreferences(cinMediaLogStr,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        try {

            JSONObject json = new JSONObject();
            json.put("deviceId", sipCoreConfig.getNumber());
            json.put("version", version);
            json.put("sdkId", sipCoreConfig.getSdkId());
            json.put("dir", sipCoreConfig.getLogPath());
            json.put("callStartTime", callStartTime);
            json.put("callEndTime", SipCoreUtils.GetFormatCurrentTime("yyyyMMddHHmmss"));
            json.put("destNum", destNum);
            json.put("pCinID",pCinID);
            json.put("answer",answer);
            json.put("releaseCause",releaseCause);
            json.put("releaseReason", releaseReason);
            editor.putString(mediaFileName, json.toString());
            editor.apply();
        } catch (Exception ex) {
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    "saveUploadInfo" + ex.getMessage() + "\n");
        }
    }

    /**
     * Writes one send line and one receive line per interval, each spanning from the snapshot's
     * time to now. On the first call after a reset the snapshot counters are 0, so no interval
     * lines are written and only the snapshot is taken.
     */
    public void collectRtpMediaInfo(SipCoreCall sipCoreCall) {
        if (null == sipCoreConfig || !sipCoreConfig.getRecordMediaStat()) {
            return;
        }
        String time = SipCoreUtils.GetFormatCurrentTime("yyyyMMddHHmmss");
        // The RTP path divides the reported jitter by 10 with integer division, for example 235
        // becomes 23; collectWebrtcMediaInfo logs jitter as reported.
        int jitter = sipCoreCall.rtcQuality.audioJitter / 10;
        int rtt = sipCoreCall.rtcQuality.audioRtt;
        int packageNum, packageSize;
        // A zero snapshot count means no baseline yet; the interval is skipped rather than logging
        // the whole cumulative count as one interval.
        if (priMediaInfo.sentAudioPackageNum > 0) {
            // Example: 500 packets sent at the snapshot and 750 now gives 250 for this interval.
            packageNum = sipCoreCall.rtcStatistics.audioPacketsSent - priMediaInfo.sentAudioPackageNum;
            packageSize = sipCoreCall.rtcStatistics.audioBytesSent - priMediaInfo.sentAudioPackageSize;
            // Type 1 marks a send line; sent lines carry a loss figure of 0.
            String sendMediaTxt = getMediaInfo(priMediaInfo.time, time, 1, packageNum, packageSize, jitter, 0, rtt, false);
            writeMediaToLog(sendMediaTxt);
        }
        if (priMediaInfo.receiveAudioPackageNum > 0) {
            packageNum = sipCoreCall.rtcStatistics.audioPacketsReceived - priMediaInfo.receiveAudioPackageNum;
            packageSize = sipCoreCall.rtcStatistics.audioBytesReceived - priMediaInfo.receiveAudioPackageSize;
            // Loss rate is the share of this interval's expected packets that were lost: 95
            // received and 5 lost gives 5 / 100 = 0.05.
            int lost = sipCoreCall.rtcQuality.audioLost - priMediaInfo.audioLost;
            int totalPacket = packageNum + lost;
            float plp;
            // With no packets and no loss the rate is set to 0 instead of dividing 0 by 0, which
            // would give NaN.
            if (totalPacket == 0) {
                plp = 0;
            } else {
                plp = lost / (float) totalPacket;
            }
            // The default locale decides the decimal mark, so some locales write 0,05 instead of
            // 0.05 in the log.
            String plpString = String.format(Locale.getDefault(), "%.2f", plp);
            String receiveMediaTxt = getMediaInfo(priMediaInfo.time, time, 0, packageNum, packageSize, jitter, plpString, rtt, false);
            writeMediaToLog(receiveMediaTxt);
            totalAudioPlpList.add(plp);
        }

        //总数据收集保存
        if(totalAudioJitterList.size() == 0){
            // totalStatistics clears this list, so the first sample after it starts a new summary
            // period.
            totalStartTime = time;
        }
        totalStopTime = time;
        totalAudioJitterList.add(jitter);
        totalAudioRttList.add(rtt);

       // These two run before the snapshot is replaced: firePackageEvent compares the current
       // counters with the old snapshot, and replacing it first would make every delta zero.
       setNewData(sipCoreCall);
       firePackageEvent("collectRtpMediaInfo",sipCoreCall);


        priMediaInfo.initRtp(sipCoreCall, time);
    }

    /**
     * Sends error events through SipCoreCenter when audio packets stop flowing. Trace after
     * setRelease: the first collection only clears isFirstCollect; on the second, the previous
     * count is still 0, so a zero delta fires at once; with deltas of 12 then 0, nothing fires
     * until a further 0.
     */
    private void firePackageEvent(String tag,SipCoreCall sipCoreCall){
        if (isFirstCollect) {
            SipCoreUtils.log(Log.INFO, "sipcore-android", tag +" first not statistics" + "\n");
            isFirstCollect = false;
        } else {
            // The delta is against the snapshot that the caller has not replaced yet, i.e. the
            // packets of the interval just ended.
            if (preSentAudioPackageNum == 0 && (sipCoreCall.rtcStatistics.audioPacketsSent - priMediaInfo.sentAudioPackageNum) == 0) {
                SipCoreUtils.log(Log.INFO, "sipcore-android",  tag +" send error" + "\n");
                SipCoreCenter.instance().InvokeAudioSendPackageError();
            }

            if (preReceiveAudioPackageNum == 0 && (sipCoreCall.rtcStatistics.audioPacketsReceived - priMediaInfo.receiveAudioPackageNum) == 0) {
                SipCoreUtils.log(Log.INFO, "sipcore-android", tag + " receive error" + "\n");
                SipCoreCenter.instance().InvokeAudioReceivePackageError();
            }

            // Stored only on collections after the first, so the first interval's counts never
            // take part in the check.
            preSentAudioPackageNum = sipCoreCall.rtcStatistics.audioPacketsSent - priMediaInfo.sentAudioPackageNum;
            preReceiveAudioPackageNum = sipCoreCall.rtcStatistics.audioPacketsReceived - priMediaInfo.receiveAudioPackageNum;
        }
    }

    /**
     * Uses the same delta scheme as collectRtpMediaInfo for four streams: audio sent, audio
     * received, video sent and video received. Video samples are appended on every call, even when
     * the call has no video.
     */
    public void collectWebrtcMediaInfo(SipCoreCall sipCoreCall) {
        if (null == sipCoreConfig || !sipCoreConfig.getRecordMediaStat()) {
            return;
        }
        String time = SipCoreUtils.GetFormatCurrentTime("yyyyMMddHHmmss");
        int audioJitter = sipCoreCall.rtcQuality.audioJitter;
        int videoJitter = sipCoreCall.rtcQuality.videoJitter;
        int audioRtt = sipCoreCall.rtcQuality.audioRtt;
        int videoRtt = sipCoreCall.rtcQuality.videoRtt;
        int packageNum, packageSize;

        // Audio lines use the local and remote audio ports; the trailing false selects them in
        // getMediaInfo.
        if (priMediaInfo.sentAudioPackageNum > 0) {
            packageNum = sipCoreCall.rtcStatistics.audioPacketsSent - priMediaInfo.sentAudioPackageNum;
            packageSize = sipCoreCall.rtcStatistics.audioBytesSent - priMediaInfo.sentAudioPackageSize;
            String sendMediaTxt = getMediaInfo(priMediaInfo.time, time, 1, packageNum, packageSize, audioJitter, 0, audioRtt, false);
            writeMediaToLog(sendMediaTxt);
        }

        if (priMediaInfo.receiveAudioPackageNum > 0) {
            packageNum = sipCoreCall.rtcStatistics.audioPacketsReceived - priMediaInfo.receiveAudioPackageNum;
            packageSize = sipCoreCall.rtcStatistics.audioBytesReceived - priMediaInfo.receiveAudioPackageSize;
            int lost = sipCoreCall.rtcQuality.audioLost - priMediaInfo.audioLost;
            int totalPacket = packageNum + lost;
            float plp;
            if (totalPacket == 0) {
                plp = 0;
            } else {
                plp = lost / (float) totalPacket;
            }
            String plpString = String.format(Locale.getDefault(), "%.2f", plp);
            String receiveMediaTxt = getMediaInfo(priMediaInfo.time, time, 0, packageNum, packageSize, audioJitter, plpString, audioRtt, false);
            writeMediaToLog(receiveMediaTxt);
            totalAudioPlpList.add(plp);
        }

        // Video lines pass true so that getMediaInfo writes the video ports and the word video.
        if (priMediaInfo.sentVideoPackageNum > 0) {
            packageNum = sipCoreCall.rtcStatistics.videoPacketsSent - priMediaInfo.sentVideoPackageNum;
            packageSize = sipCoreCall.rtcStatistics.videoBytesSent - priMediaInfo.sentVideoPackageSize;
            String sendMediaTxt = getMediaInfo(priMediaInfo.time, time, 1, packageNum, packageSize, videoJitter, 0, videoRtt, true);
            writeMediaToLog(sendMediaTxt);
        }
        if (priMediaInfo.receiveVideoPackageNum > 0) {
            packageNum = sipCoreCall.rtcStatistics.videoPacketsReceived - priMediaInfo.receiveVideoPackageNum;
            packageSize = sipCoreCall.rtcStatistics.videoBytesReceived - priMediaInfo.receiveVideoPackageSize;
            // Video loss is computed like audio loss, from the change in videoLost since the
            // snapshot.
            int lost = sipCoreCall.rtcQuality.videoLost - priMediaInfo.videoLost;
            int totalPacket = packageNum + lost;
            float plp;
            if (totalPacket == 0) {
                plp = 0;
            } else {
                plp = lost / (float) totalPacket;
            }
            String plpString = String.format(Locale.getDefault(), "%.2f", plp);
            String receiveMediaTxt = getMediaInfo(priMediaInfo.time, time, 0, packageNum, packageSize, videoJitter, plpString, videoRtt, true);
            writeMediaToLog(receiveMediaTxt);
            totalVideoPlpList.add(plp);
        }


        //总数据收集保存
        if (totalAudioJitterList.size() == 0) {
            totalStartTime = time;
        }
        totalStopTime = time;
        totalAudioJitterList.add(audioJitter);
        totalVideoJitterList.add(videoJitter);
        totalAudioRttList.add(audioRtt);
        totalVideoRttList.add(videoRtt);

        // The snapshot is replaced last, for the same reason as in collectRtpMediaInfo.
        setNewData(sipCoreCall);
        firePackageEvent("collectWebrtcMediaInfo",sipCoreCall);


        priMediaInfo.initWebrtc(sipCoreCall, time);
    }

    /**
     * Copies the cumulative counters so that totalStatistics can report them after the call,
     * without a SipCoreCall.
     */
    private void setNewData(SipCoreCall sipCoreCall){
        audioSentPackageNum = sipCoreCall.rtcStatistics.audioPacketsSent;
        audioSentPackageSize = sipCoreCall.rtcStatistics.audioBytesSent;
        audioReceivePackageNum = sipCoreCall.rtcStatistics.audioPacketsReceived;
        audioReceivePackageSize = sipCoreCall.rtcStatistics.audioBytesReceived;

        videoSentPackageNum = sipCoreCall.rtcStatistics.videoPacketsSent;
        videoSentPackageSize = sipCoreCall.rtcStatistics.videoBytesSent;
        videoReceivePackageNum = sipCoreCall.rtcStatistics.videoPacketsReceived;
        videoReceivePackageSize = sipCoreCall.rtcStatistics.videoBytesReceived;
    }


    /**
     * Writes summary lines for the period since the lists were last cleared: type 3 for sent and
     * type 2 for received. Both audio lines carry the averaged audio jitter and RTT, and the
     * received line also carries the average loss rate. Every list is cleared afterwards, whether
     * or not lines were written.
     */
    private void totalStatistics() {
        //audio
        if (totalAudioJitterList.size() > 0) {
            // Averages are text with two decimals, or "0" when the list is empty or sums to zero;
            // see calculateAverageInt.
            String jitter = calculateAverageInt(totalAudioJitterList);
            String rtt = calculateAverageInt(totalAudioRttList);
            String plp = calculateAverageFloat(totalAudioPlpList);

            String sendAudioMedia = getMediaInfo(totalStartTime, totalStopTime, 3, audioSentPackageNum, audioSentPackageSize, jitter, 0, rtt, false);
            writeMediaToLog(sendAudioMedia);
            String receiveAudioMedia = getMediaInfo(totalStartTime, totalStopTime, 2, audioReceivePackageNum, audioReceivePackageSize, jitter, plp, rtt, false);
            writeMediaToLog(receiveAudioMedia);
        }
        totalAudioJitterList.clear();
        totalAudioRttList.clear();
        totalAudioPlpList.clear();

        //video

        boolean videoFlag = !TextUtils.isEmpty(localVideoPort) && !TextUtils.isEmpty(remoteVideoPort);

        // Runs only from uploadFile after its null check; video is summarised only for WebrtcVoice
        // calls that have video samples and both video ports.
        if (sipCoreConfig.getMeidaType() == SipCoreEvent.MediaType.WebrtcVoice && totalVideoJitterList.size() > 0 && videoFlag) {
            String jitter = calculateAverageInt(totalVideoJitterList);
            String rtt = calculateAverageInt(totalVideoRttList);
            String plp = calculateAverageFloat(totalVideoPlpList);

            String sendVideoMedia = getMediaInfo(totalStartTime, totalStopTime, 3, videoSentPackageNum, videoSentPackageSize, jitter, 0, rtt, true);
            writeMediaToLog(sendVideoMedia);
            String receiveVideoMedia = getMediaInfo(totalStartTime, totalStopTime, 2, videoReceivePackageNum, videoReceivePackageSize, jitter, plp, rtt, true);
            writeMediaToLog(receiveVideoMedia);
        }

        totalVideoJitterList.clear();
        totalVideoRttList.clear();
        totalVideoPlpList.clear();

    }

    /**
     * @param statricType 1发送，0接收
     * @param isVideo     true 视频 false 音频
     */
    private String getMediaInfo(String startTime, String stopTime, int statricType, int packageNum,
                                int packageSize, Object jitter, Object plp, Object rtt, Boolean isVideo) {

        // An empty start time is replaced by the stop time, so the interval reads as zero-length
        // rather than leaving a field blank.
        startTime = TextUtils.isEmpty(startTime) ? stopTime : startTime;
        // Produces 13 space-separated fields in a fixed order: start, stop, pCinID, media kind,
        // local port, remote port, type, packets, bytes, jitter, loss, RTT, destination IP.
        // Changing the order changes the log format.
        return startTime + " " +
                stopTime + " " +
                pCinID + " " +
                (isVideo ? "video" : "audio") + " " +
                (isVideo ? localVideoPort : localAudioPort) + " " +
                (isVideo ? remoteVideoPort : remoteAudioPort) + " " +
                statricType + " " +
                packageNum + " " +
                packageSize + " " +
                jitter + " " +
                plp + " " +
                rtt + " " +
                desIP;
    }

    private void writeMediaToLog(String str) {
        // Each call adds one newline-terminated line to the file named by mediaFileName.
        SipCoreUtils.getInstance().writeFile(mediaFileName, String.format("%s\n", str));
    }

    /**
     * Runs only when media statistics and the cin log are both enabled. Order matters: pCinIdCheck
     * fills an empty pCinID, totalStatistics appends the summary lines, and saveUploadInfo stores
     * this call's entry. Only then are all entries read, including ones left by earlier calls.
     */
    public void uploadFile(String token, String url) {

        if (null == sipCoreConfig || !sipCoreConfig.getRecordMediaStat() || !sipCoreConfig.getCinLog()) {
            return;
        }
        SharedPreferences mSharedPref = sipCoreConfig.getContext().getSharedPreferences(cinMediaLogStr,
                Context.MODE_PRIVATE);
        try {
            pCinIdCheck();
            totalStatistics();
            saveUploadInfo();
            Map<String, ?> map = mSharedPref.getAll();

            // Keys are media log file names; the entries are taken together with any older entries
            // still in the file.
            Object[] ms = map.keySet().toArray();

            for (int i = ms.length - 1; i >= 0; i--) {
                final String fileName = ms[i].toString();
                final String cfg = mSharedPref.getString(fileName, "");
                // Parsing happens on the calling thread, so a malformed entry throws to the outer
                // catch and the remaining entries are not started in this call.
                final JSONObject jo = new JSONObject(cfg);
                new Thread(() -> {
                    try {
                        // A given url is the log server to upload to; without one the configured server is used.
                        uploadMediaLogFile(fileName, TextUtils.isEmpty(url) ? sipCoreConfig.getCinLogServerPort() : url, url, token, jo);
                    } catch (Exception ex) {
                        SipCoreUtils.log(Log.INFO, "sipcore-android",
                                "uploadMediaLogFile:" + ex.getMessage() + "\n");
                    }
                }).start();
            }
        } catch (Exception ex) {
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    "uploadMediaLogFile:" + ex.getMessage() + "\n");
        }

    }

    /**
     * Sends one stored media log as a multipart POST. Missing JSON keys throw to the calling
     * thread's catch, while network and file errors are caught and logged here. The local file is
     * deleted only after an HTTP 200 response, when the file is missing, or when the entry is more
     * than a week old.
     */
    private void uploadMediaLogFile(final String key, final String port, String url, String token, JSONObject json)
            throws JSONException, UnsupportedEncodingException {
        String deviceId = json.getString("deviceId");
        String version = json.getString("version");
        String sdkId = json.getString("sdkId");
        String dir = json.getString("dir");
        String callStartTime = json.getString("callStartTime");
        String destNum = json.getString("destNum");
        String pCinID = json.getString("pCinID");
        String callEndTime = json.getString("callEndTime");
        int answer = json.getInt("answer");
        String releaseCause = json.getString("releaseCause");
        // The release cause and reason are URI-encoded because they are placed directly into the
        // query string.
        releaseCause = Uri.encode(releaseCause,"utf-8");
        String releaseReason = json.getString("releaseReason");
        releaseReason = Uri.encode(releaseReason,"utf-8");

        // Old entries are dropped, both the file and the preferences key, without being uploaded.
        if(isOneWeekBefore(callEndTime)){
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    "media日志时间超过一周 直接删除" + "\n");
            deleteLog(key,false);
            return;
        }

        // MD5Util.encrypt is applied to the device id, the literal TOKEN_SALT and the token; the
        // digest goes in the token parameter, and the token itself goes in the time parameter.
        String debugFlag = MD5Util.encrypt(deviceId + "TOKEN_SALT" + token);
        // This name appears only in the multipart header; the bytes are read from the local file
        // named by key.
        String fileName = String.format("cinsip_android_media_%s_%s_%s.log", deviceId, token, pCinID);
        // The first placeholder is filled from the port argument: uploadFile's url, else
        // getCinLogServerPort.
        url = String.format("%s/sdklog?deviceID=%s&token=%s&callId=%s&pcallId=%s&time=%s&version=%s&deviceType=android&dir=%s&sdkId=%s&apiVersion=2.0&dataType=1&dialNumber=%s&beginTime=%s&endTime=%s&answer=%d&releaseCause=%s&releaseReason=%s",
                port, deviceId, debugFlag, "", pCinID, token, version, dir, sdkId, destNum, callStartTime, callEndTime, answer, releaseCause,releaseReason);
        SipCoreUtils.log(Log.INFO, "sipcore-android", "uploadMediaLogFile:" + key + "\n");
        SipCoreUtils.log(Log.INFO, "sipcore-android", "uploadMediaLogFile url:" + url + "\n");
        // A random boundary makes it unlikely that the separator occurs inside the uploaded log
        // bytes.
        final String BOUNDARY = UUID.randomUUID().toString();
        final String CHARSET = "utf-8"; // 设置编码
        try {
            // Opens the file from the app's private files directory; if it does not exist, the
            // FileNotFoundException handler below deletes the entry.
            FileInputStream fis = sipCoreConfig.getContext().openFileInput(key);
            URL httpurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
            conn.setReadTimeout(100000000);
            conn.setConnectTimeout(100000000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            String CRLF = "\r\n";
            String audio_name = "mediafile"; //表单中<input>组件的name属性值
            // Multipart preamble: the boundary line, a Content-Disposition naming the mediafile
            // field and the file name, a Content-Type header, then the blank line that ends the
            // part headers.
            String uploadFile = String.format("%s%sContent-Disposition: form-data; name=\"%s\"; filename=\"%s\"%sContent-Type: audio/x-wav%s%s", "--" + BOUNDARY, CRLF, audio_name, fileName, CRLF, CRLF, CRLF);
            // closing boundary of the multipart body
            CRLF = String.format("%s--%s--%s", CRLF, BOUNDARY, CRLF);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
            if (null != fis) {
                OutputStream outStream = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outStream);
                dos.write(uploadFile.getBytes());
                int bytes = 0;
                byte[] bufferOut = new byte[10 * 1024];
                // Copies the file in 10 KB chunks, so the whole log is never held in memory.
                while ((bytes = fis.read(bufferOut, 0, bufferOut.length)) != -1) {
                    dos.write(bufferOut, 0, bytes);
                }
                fis.close();
                dos.write(CRLF.getBytes());
                dos.flush();
                // Reading the response code completes the request. For status 400 and above,
                // getInputStream throws, so those responses end in the generic catch and the entry
                // stays for a later attempt.
                int nReturnCode = conn.getResponseCode();
                Log.e(TAG, "uploadMediaLogFile response code:" + nReturnCode);
                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                StringBuilder sbDebug = new StringBuilder();
                String line = "";
                while ((line = in.readLine()) != null) {
                    sbDebug.append(line);
                }
                in.close();
                // Only a 200 response removes the entry; any other code leaves it to be retried on
                // the next uploadFile.
                if (nReturnCode == HttpsURLConnection.HTTP_OK) {
                    SipCoreUtils.log(Log.INFO, "sipcore-android",
                            String.format("upload media log file success[%s],nReturn[%s]\n", key,sbDebug));
                    deleteLog(key,false);
                } else {
                    SipCoreUtils.log(Log.INFO, "sipcore-android",
                            "uploadMediaLogFile failure res = " + nReturnCode + ", msg = " + sbDebug + "\n");
                }
            }
        } catch (FileNotFoundException fnfe) {
            // With no local file there is nothing to send, so the stale preferences entry is
            // removed as well.
            deleteLog(key,false);
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    "uploadMediaLogFile file not found failure:" + fnfe.getMessage() + "\n");
        } catch (Exception ex) {
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    "uploadMediaLogFile failure:" + ex.getMessage() + "\n");
        }
    }

    /**
     * Deletes the local file and its preferences key; isSip must match the preferences file where
     * the key was saved, or the entry survives and is retried.
     */
    private void deleteLog(String key,boolean isSip) {
        String name = cinMediaLogStr;
        if(isSip){
            name = cinSipLogStr;
        }

        SipCoreUtils.getInstance().deleteFile(sipCoreConfig.getContext(), key);
        SharedPreferences mSharedPref = sipCoreConfig.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        mSharedPref.edit().remove(key).apply();
    }

    /**
     * Values are dropped until initMediaStatics has run; it also clears them, so they must be set
     * after each init.
     */
    public void setRtpAudioPort(String desIP, String localPort, String remotePort) {
        if (null == sipCoreConfig || !sipCoreConfig.getRecordMediaStat()) {
            return;
        }
        this.desIP = desIP;
        localAudioPort = localPort;
        remoteAudioPort = remotePort;
    }

    /**
     * Reads ports from media lines such as "m=audio 49170 RTP/AVP 0", where the second
     * space-separated token, 49170, is the port. Lines are split on CRLF only, and a later
     * matching line overwrites an earlier one.
     */
    public void setWebRtcLocalPort(String sdp) {
        if (null == sipCoreConfig || !sipCoreConfig.getRecordMediaStat()) {
            return;
        }
        if (sdp.length() > 0) {
            String[] ss = sdp.split("\\r\\n");
            for (String s : ss) {
                if (s.contains("m=video")) {
                    localVideoPort = s.split(" ")[1];
                }
                if (s.contains("m=audio")) {
                    localAudioPort = s.split(" ")[1];
                }
            }
        }
    }


    public void setWebRtcRemotePort(String sdp) {
        if (null == sipCoreConfig || !sipCoreConfig.getRecordMediaStat()) {
            return;
        }

        if (sdp.length() > 0) {
            String[] ss = sdp.split("\\r\\n");
            for (String s : ss) {
                if (s.contains("m=video")) {
                    remoteVideoPort = s.split(" ")[1];
                }
                if (s.contains("m=audio")) {
                    remoteAudioPort = s.split(" ")[1];
                }
                // On a connection line, "c=IN IP4" followed by an address, the third
                // space-separated token is the address.
                if (s.contains("c=IN IP4")) {
                    desIP = s.split(" ")[2];
                }
            }
        }
    }

    /**
     * Returns "0" for an empty list or a zero sum, and otherwise the mean with two decimals in the
     * default locale: [10, 15] gives "12.50". The sum is an int.
     */
    public String calculateAverageInt(List<Integer> data) {
        if (data.size() == 0) {
            return String.valueOf(0);
        }
        int sum = 0;
        for (Integer jitter : data) {
            sum += jitter;
        }
        if (sum == 0) {
            return String.valueOf(0);
        } else {
            double res = sum / (double) data.size();
            return String.format(Locale.getDefault(), "%.2f", res);
        }

    }

    /**
     * Same rules as calculateAverageInt but with a float sum: [0.05, 0.15] gives "0.10".
     */
    public String calculateAverageFloat(List<Float> data) {
        if (data.size() == 0) {
            return String.valueOf(0);
        }
        float sum = 0;
        for (Float jitter : data) {
            sum += jitter;
        }
        if (sum == 0) {
            return String.valueOf(0);
        } else {
            float res = sum / data.size();
            return String.format(Locale.getDefault(), "%.2f", res);
        }
    }

    /**
     * Clears only per-call identity and snapshot data; sample lists, file names, version, config
     * and the error-check state are left to their own resets.
     */
    private void resetData() {
        priMediaInfo.resetData();
        localAudioPort = "";
        remoteAudioPort = "";
        localVideoPort = "";
        remoteVideoPort = "";
        callStartTime = "";
        destNum = "";
        pCinID = "";
        answer = 0;
        releaseCause = "";
        releaseReason = "";
        desIP = "";
    }

    /**
     * Runs only when the config's file flag is 1. pCinIdCheck must come first because sipFileName
     * depends on pCinID; the entry is then saved and the live SIP log is copied under that name
     * before all stored entries are uploaded.
     */
    public void uploadSipFile(String token,String url, boolean cinLog) {
        if (null == sipCoreConfig || sipCoreConfig.getFileFlag() != 1) {
            return;
        }

        SharedPreferences mSharedPref = sipCoreConfig.getContext().getSharedPreferences(cinSipLogStr,
                Context.MODE_PRIVATE);
        try {
            pCinIdCheck();
            saveSipUploadInfo(cinLog);

            copySipLog();

            Map<String, ?> map = mSharedPref.getAll();
            // A given url is the log server to upload to; without one each entry's stored path is used.
            final String serverUrl = url;

            Object[] ms = map.keySet().toArray();
            // Unlike the media path, each entry's JSON is read and its URL is built on this
            // thread; only the upload itself runs on a new thread.
            for (int i = ms.length - 1; i >= 0; i--) {
                final String KEY_CONFIG = ms[i].toString();
                final String tmpKeyJson = mSharedPref.getString(KEY_CONFIG, "");
                final JSONObject json = new JSONObject(tmpKeyJson);

                String deviceId = json.getString("deviceId");
                String version = json.getString("version");
                String sdkId = json.getString("sdkId");
                String dir = json.getString("dir");
                String callStartTime = json.getString("callStartTime");
                String destNum = json.getString("destNum");
                String pCinID = json.getString("pCinID");
                String callEndTime = json.getString("callEndTime");
                int answer = json.getInt("answer");
                String uploadPath = json.getString("uploadPath");

                String releaseCause = json.getString("releaseCause");
                releaseCause = Uri.encode(releaseCause,"utf-8");
                String releaseReason = json.getString("releaseReason");
                releaseReason = Uri.encode(releaseReason,"utf-8");

                // The digest and query layout match uploadMediaLogFile, except dataType=0 and the
                // empty-url fallback, which is the entry's stored uploadPath.
                String debugFlag = MD5Util.encrypt(deviceId + "TOKEN_SALT" + token);
                String fileName = String.format("cinsip_android_%s_%s.txt", deviceId, token);

                url = String.format(Locale.getDefault(),"%s/sdklog?deviceID=%s&token=%s&callId=%s&pcallId=%s&time=%s&version=%s&deviceType=android&dir=%s&sdkId=%s&apiVersion=2.0&dataType=0&dialNumber=%s&beginTime=%s&endTime=%s&answer=%d&releaseCause=%s&releaseReason=%s",
                        TextUtils.isEmpty(serverUrl) ? uploadPath : serverUrl, deviceId, debugFlag, "", pCinID, token, version, dir, sdkId, destNum, callStartTime, callEndTime, answer, releaseCause, releaseReason);

                final String finalUrl = url;
                // fileName, not the token, is what goes to UploadSdkLogFile as its third argument.
                final String finalToken = fileName;
                final String KEY_CONFIG_NAME = KEY_CONFIG;

                // The age check comes after the URL is built; continue skips the upload thread for
                // entries more than a week old.
                if (isOneWeekBefore(callEndTime)) {
                    SipCoreUtils.log(Log.INFO, "sipcore-android",
                            "sip日志时间超过一周 直接删除");
                    deleteLog(KEY_CONFIG_NAME,true);
                    continue;
                }

                new Thread(() -> {
                    int result = SipCoreUtils.getInstance().UploadSdkLogFile(finalUrl, KEY_CONFIG_NAME, finalToken);
                    SipCoreUtils.log(Log.INFO, "sipcore-android", "uploadSipFile result = " + result + "\n");
                    // A positive result from UploadSdkLogFile counts as success and removes the
                    // file and entry; otherwise both stay for the next call.
                    if (result > 0) {
                        deleteLog(KEY_CONFIG_NAME,true);
                    }
                }).start();
            }

        } catch (Exception ex) {
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    "uploadSipLogFile:" + ex.getMessage() + "\n");
        }
    }


    private void saveSipUploadInfo(boolean cinLog) {
        SharedPreferences mSharedPref = sipCoreConfig.getContext().getSharedPreferences(cinSipLogStr,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPref.edit();
        try {

            JSONObject json = new JSONObject();
            json.put("deviceId", sipCoreConfig.getNumber());
            json.put("version", version);
            json.put("sdkId", sipCoreConfig.getSdkId());
            json.put("dir", sipCoreConfig.getLogPath());
            json.put("callStartTime", callStartTime);
            json.put("callEndTime", SipCoreUtils.GetFormatCurrentTime("yyyyMMddHHmmss"));
            json.put("destNum", destNum);
            json.put("pCinID",pCinID);
            json.put("answer",answer);
            json.put("releaseCause",releaseCause);
            json.put("releaseReason", releaseReason);

            String uploadPath1 = sipCoreConfig.getCinLogServerPort();
            String uploadPath2 = SipCoreUtils.logUploadProtocol.getVal()+"://"+sipCoreConfig.getLogServer()+":"+sipCoreConfig.getLogServerPort();
            json.put("uploadPath",cinLog?uploadPath1:uploadPath2);
            editor.putString(sipFileName, json.toString());
            editor.apply();
        } catch (Exception ex) {
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    "saveSipUploadInfo" + ex.getMessage() + "\n");
        }
    }

    /**
     * Moves the live SIP log into the per-call file in the private files directory; the source is
     * deleted whatever copyFile returns.
     */
    private void copySipLog() {
        String srcPath = sipCoreConfig.getContext().getFilesDir().getAbsolutePath() + "/" + SipCoreUtils._logName;
        String destPath = sipCoreConfig.getContext().getFilesDir().getAbsolutePath() + "/" + sipFileName;

        int result = SipCoreUtils.getInstance().copyFile(srcPath, destPath);
        SipCoreUtils.log(Log.INFO, "sipcore-android", "copySipLog result = " + result + "\n");
        SipCoreUtils.getInstance().deleteFile(sipCoreConfig.getContext(), SipCoreUtils._logName);
    }

    /**
     * Generates a random pCinID when none was set and renames the SIP file to match; mediaFileName
     * is not changed here.
     */
    private void pCinIdCheck() {
        if (TextUtils.isEmpty(pCinID)) {
            pCinID = SipCoreUtils.getRandomPCINID();
            SipCoreUtils.log(Log.INFO, "sipcore-android",
                    String.format("_strLogPCID isEmpty,reset value (%s)\n", pCinID));
            sipFileName = "sip_sdk_" + pCinID + ".log";
        }
    }

    /**
     * Snapshot of the cumulative counters and the time they were taken; that time becomes the
     * start of the next logged interval.
     */
    static class PriMediaInfo {
        String time = "";
        int sentAudioPackageNum = 0; //音频发送包个数
        int sentAudioPackageSize = 0; //音频发送包字节大小
        int receiveAudioPackageNum = 0; //音频接收包个数
        int receiveAudioPackageSize = 0; //音频接收包字节大小
        int sentVideoPackageNum = 0;//视频发送包个数
        int sentVideoPackageSize = 0;//视频发送包字节大小
        int receiveVideoPackageNum = 0;//视频接收包个数
        int receiveVideoPackageSize = 0;//视频接收包字节大小
        int audioLost = 0; //音频丢包
        int videoLost = 0; //视频丢包

        /**
         * Updates only the audio fields, so on the RTP path the video fields keep their reset
         * value of 0 and no video lines are written.
         */
        public void initRtp(SipCoreCall sipCoreCall, String time) {
            sentAudioPackageNum = sipCoreCall.rtcStatistics.audioPacketsSent;
            sentAudioPackageSize = sipCoreCall.rtcStatistics.audioBytesSent;
            receiveAudioPackageNum = sipCoreCall.rtcStatistics.audioPacketsReceived;
            receiveAudioPackageSize = sipCoreCall.rtcStatistics.audioBytesReceived;
            audioLost = sipCoreCall.rtcQuality.audioLost;

            this.time = time;
        }


        /**
         * Updates every counter, so that all four WebRTC streams have a baseline for the next
         * interval.
         */
        public void initWebrtc(SipCoreCall sipCoreCall, String time) {
            sentAudioPackageNum = sipCoreCall.rtcStatistics.audioPacketsSent;
            sentAudioPackageSize = sipCoreCall.rtcStatistics.audioBytesSent;
            receiveAudioPackageNum = sipCoreCall.rtcStatistics.audioPacketsReceived;
            receiveAudioPackageSize = sipCoreCall.rtcStatistics.audioBytesReceived;
            sentVideoPackageNum = sipCoreCall.rtcStatistics.videoPacketsSent;
            sentVideoPackageSize = sipCoreCall.rtcStatistics.videoBytesSent;
            receiveVideoPackageNum = sipCoreCall.rtcStatistics.videoPacketsReceived;
            receiveVideoPackageSize = sipCoreCall.rtcStatistics.videoBytesReceived;
            audioLost = sipCoreCall.rtcQuality.audioLost;
            videoLost = sipCoreCall.rtcQuality.videoLost;
            this.time = time;
        }

        /**
         * After this the next collection logs no interval lines and only takes a fresh snapshot.
         */
        public void resetData() {
            time = "";
            sentAudioPackageNum = 0;
            sentAudioPackageSize = 0;
            receiveAudioPackageNum = 0;
            receiveAudioPackageSize = 0;
            sentVideoPackageNum = 0;
            sentVideoPackageSize = 0;
            receiveVideoPackageNum = 0;
            receiveVideoPackageSize = 0;
            audioLost = 0;
            videoLost = 0;
        }
    }


    /**
     * 判断日志时间是否超过一周
     *
     * @param time
     * @return true 大于一周  false小于一周
     */
    public static boolean isOneWeekBefore(String time) {
        // The time is parsed with the default time zone and locale. Any failure, including an
        // empty or malformed stamp, returns false, so the entry is uploaded instead of deleted.
        try {
            String dateFormat = "yyyyMMddHHmmss";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date date = sdf.parse(time);
            Calendar inputDate = Calendar.getInstance();
            inputDate.setTime(date);

            // 将当前时间减去1周（7天）
            Calendar oneWeekAgo = Calendar.getInstance();
            // Adding -7 to DAY_OF_YEAR correctly crosses month and year boundaries; a stamp eight
            // days old is before this point and returns true.
            oneWeekAgo.add(Calendar.DAY_OF_YEAR, -7);

            // 比较输入的时间与一周前的时间
            return inputDate.before(oneWeekAgo);
        } catch (Exception e) {
            return false;
        }
    }

}

/*
 * Plays one audio URL at a time through a single lazily created MediaPlayer and mirrors its state
 * in an ongoing foreground notification built from RemoteViews. Bound clients get the MediaBinder,
 * register a PlaybackCallback and call play; prepareAsync completes in the prepared listener.
 * Notification buttons send START and STOP intents back to onStartCommand, and a DESTROY intent
 * releases the player and stops the service. The paused flag is shared by the binder, the
 * listeners and the static helpers; when it is true, resume() reloads the stored URL instead of
 * calling start.
 */
package com.yz.android.wzx.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.yz.android.wzx.R;

import java.io.IOException;

/**
 * 多媒体服务类
 */
public class MediaService extends Service {
    /**
     * Created once per service, so every onBind returns the same binder and shares its stored URL
     * and title.
     */
    public MediaBinder binder = new MediaBinder();
    public MediaPlayer player;
    public NotificationManager notificationManager;
    public Notification notification;
    /**
     * Used for the notification channel, which is created only on Android 8.0 and later.
     */
    public String channelId = "audio_id";
    public String channelName = "audio_name";
    public RemoteViews remoteViews;
    public PlaybackCallback callback;
    /**
     * Set true by stopPlayback and by a failed data source, set false by pause and resumePlayback.
     */
    public boolean paused = false;

    /**
     * 服务绑定接口
     */
    public class MediaBinder extends Binder {
        /**
         * Kept so resume() can replay the last item after a stop or a failed load.
         */
        public String audioUrl;
        public String audioTitle;

        /**
         * 播放音频
         */
        public void play(String url, String title) {
            audioUrl = url;
            audioTitle = title;
            // The player and its listeners are set up once; later calls reuse it after reset.
            if (player == null) {
                player = new MediaPlayer();
                // If paused is true, preparing starts playback; otherwise it only refreshes the
                // notification. Either way the callback then receives the duration in
                // milliseconds.
                player.setOnPreparedListener(mediaPlayer -> {
                    if (paused) {
                        resumePlayback(MediaService.this);
                    } else {
                        updateNotification();
                    }
                    if (callback != null) {
                        callback.onPrepared(mediaPlayer.getDuration());
                    }
                });
                // The default onCompletion reports onStopped; since the player is no longer
                // playing, updateNotification shows the play icon again.
                player.setOnCompletionListener(mediaPlayer -> {
                    if (callback != null) {
                        callback.onCompletion();
                    }
                    updateNotification();
                });
            }
            player.setVolume(1f, 1f);
            player.setLooping(false);
            player.setScreenOnWhilePlaying(true);
            try {
                // reset returns the player to the idle state, so setDataSource is legal whether
                // the player is fresh, playing or finished.
                player.reset();
                player.setDataSource(url);
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                paused = true;
                if (callback != null) {
                    callback.onStopped();
                }
                updateNotification();
                return;
            }

            // The notification is rebuilt on every play with the new title, and it starts with the
            // play icon until updateNotification swaps it.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(MediaService.this);
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_media);
            remoteViews.setTextViewText(R.id.tv_title, title);
            remoteViews.setImageViewResource(R.id.iv_play, R.mipmap.ic_item_play);

            // Both PendingIntents share request code 0 but differ in action, which keeps them
            // distinct, so reusing the Intent and then changing its action does not alter
            // playIntent.
            Intent start = new Intent(MediaService.this, MediaService.class);
            start.setAction("com.yz.android.wzx.START");
            PendingIntent playIntent = PendingIntent.getService(MediaService.this, 0, start, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.notify_play, playIntent);

            start.setAction("com.yz.android.wzx.STOP");
            PendingIntent stopIntent = PendingIntent.getService(MediaService.this, 0, start, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.iv_close, stopIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android 8.0开始必选通知
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                builder.setChannelId(channelId);
                notificationManager.createNotificationChannel(channel);
            }

            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setOngoing(true);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setWhen(System.currentTimeMillis());
            builder.setOnlyAlertOnce(true);
            builder.setTicker("正在播放");
            builder.setContent(remoteViews);
            notification = builder.build();

            // Id 1 is shared by notify, startForeground, updateNotification and the cancel in
            // releasePlayer, so it must stay the same in all four.
            notificationManager.notify(1, notification);
            startForeground(1, notification);
        }

        /**
         * 恢复音频播放，已停止时重新播放
         */
        public void resume() {
            // A true paused flag means stopped or failed, so the stored item is loaded again.
            if (paused) {
                play(audioUrl, audioTitle);
            } else {
                resumePlayback(MediaService.this);
            }
        }

        /**
         * 暂停播放音频
         */
        public void pause() {
            // Clearing the flag makes a later resume() call start on the existing player instead
            // of reloading.
            paused = false;
            if (player != null) {
                player.pause();
            }

            if (callback != null) {
                callback.onPaused();
            }

            updateNotification();
        }

        /**
         * 设置音频播放进度
         */
        public void seekTo(int time) {
            if (player != null) {
                player.seekTo(time);
            }
        }

        /**
         * 获取多媒体服务类
         */
        private MediaService getService() {
            return MediaService.this;
        }

        public MediaPlayer getMediaPlayer() {
            return player;
        }

        public void setPlaybackCallback(PlaybackCallback playbackCallback) {
            callback = playbackCallback;
        }

        /**
         * 设置播放倍速
         */
        public void setPlaybackSpeed(float speed) {
            // PlaybackParams need API 23; on older versions, or before play creates the player,
            // the speed is ignored.
            if (player != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
        releasePlayer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action to dispatch.
        if (intent == null) {
            return super.onStartCommand(null, flags, startId);
        }

        String action = intent.getAction();

        // Toggles: pauses while playing, otherwise resumes or replays.
        if ("com.yz.android.wzx.START".equals(action)) {
            if (binder != null) {
                if (player != null && player.isPlaying()) {
                    binder.pause();
                } else {
                    binder.resume();
                }
            }
        } else if ("com.yz.android.wzx.STOP".equals(action)) {
            if (binder != null) {
                // Stops playback but keeps the player and notification, so START can reload the
                // item.
                stop(binder.getService());
            }
        } else if ("com.yz.android.wzx.DESTROY".equals(action)) {
            if (binder != null) {
                binder.getService().releasePlayer();
            }

            //停止服务
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 释放多媒体
     */
    public void releasePlayer() {
        // Stopping first sets paused and sends onStopped to the callback before the player is
        // released.
        stopPlayback();

        if (player != null) {
            player.reset();
        }
        if (player != null) {
            player.release();
            player = null;
        }

        // Cancels only when play has built a notification.
        if (notificationManager != null && remoteViews != null) {
            notificationManager.cancel(1);
        }
    }

    /**
     * 更新通知图标
     */
    public final void updateNotification() {
        // The RemoteViews is changed in place and the same Notification object is posted again
        // under id 1.
        if (notificationManager != null && remoteViews != null) {
            if (player != null && player.isPlaying()) {
                remoteViews.setImageViewResource(R.id.iv_play, R.mipmap.ic_item_pause);
            } else {
                remoteViews.setImageViewResource(R.id.iv_play, R.mipmap.ic_item_play);
            }

            notificationManager.notify(1, notification);
        }
    }

    /**
     * 停止多媒体播放
     */
    public final void stopPlayback() {
        paused = true;
        if (player != null) {
            player.stop();
        }

        if (callback != null) {
            callback.onStopped();
        }

        updateNotification();
    }

    /**
     * 停止指定服务的多媒体播放
     */
    public static void stop(MediaService service) {
        service.stopPlayback();
    }

    /**
     * 恢复播放
     */
    public static void resumePlayback(MediaService service) {
        service.paused = false;
        if (service.player != null) {
            service.player.start();
        }

        if (service.callback != null) {
            service.callback.onPlaying();
        }

        service.updateNotification();
    }

    /**
     * RttDetail页面多媒体回调接口
     */
    public interface PlaybackCallback {
        void onPrepared(int duration);

        void onStopped();

        void onPaused();

        void onPlaying();

        // 播放完成按停止处理
        default void onCompletion() {
            onStopped();
        }
    }
}

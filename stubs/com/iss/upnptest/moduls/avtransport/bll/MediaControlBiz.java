/* Stand-in for the upnptest projection library (not served): controls a renderer over UPnP. There
   is no network, so each device is a stand-in renderer that keeps what it is told (address,
   playing, position, volume) and reports it to the handler as the library does: 15 playing,
   16 stopped, 12 the volume in arg2. */
package com.iss.upnptest.moduls.avtransport.bll;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;

import java.util.HashMap;
import java.util.Map;

public class MediaControlBiz {
    static class Renderer {
        String uri;
        boolean playing;
        long startedAt;
        long position;
        boolean mute;
        int volume = 10;
    }

    private static final Map<String, Renderer> RENDERERS = new HashMap<>();

    static Renderer renderer(Device<?, ?, ?> device) {
        String udn = device.getIdentity().getUdn().getIdentifierString();
        Renderer renderer = RENDERERS.get(udn);
        if (renderer == null) {
            renderer = new Renderer();
            RENDERERS.put(udn, renderer);
        }
        return renderer;
    }

    public Service serviceAVT;
    private final Renderer renderer;
    private final Handler handler;

    public MediaControlBiz(Device<?, ?, ?> device, Handler handler, long instanceId) {
        this.renderer = renderer(device);
        this.handler = handler;
        serviceAVT = new Service("AVTransport", "SetAVTransportURI", "Play", "Stop", "GetPositionInfo");
    }

    public void setPlayUri(Context context, String metadata, String uri) {
        renderer.uri = uri;
        renderer.position = 0;
        renderer.playing = true;
        renderer.startedAt = SystemClock.uptimeMillis();
        handler.sendEmptyMessage(15);
    }

    public void stop() {
        renderer.playing = false;
        renderer.position = 0;
        renderer.uri = null;
        handler.sendEmptyMessage(16);
    }

    public void setVolume(int volume) {
        renderer.volume = volume;
    }

    public void getVolume() {
        handler.sendMessage(handler.obtainMessage(12, 0, renderer.volume));
    }

    /** Where the renderer is in what it plays, in milliseconds. */
    public long getPositionMillis() {
        return renderer.playing ? renderer.position + SystemClock.uptimeMillis() - renderer.startedAt : renderer.position;
    }
}

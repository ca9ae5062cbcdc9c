/* Stand-in for the upnptest projection library (not served): subscribes to a renderer's events. The
   stand-in renderer sends the initial event of each subscription (its state) to the handler, as
   UPnP does: 100 RenderingControl, 101 AVTransport. */
package com.iss.upnptest.moduls.avtransport.bll;

import android.os.Handler;

import com.iss.upnptest.moduls.avtransport.entity.AVTransportInfo;
import com.iss.upnptest.moduls.avtransport.entity.RenderingControlInfo;

import org.fourthline.cling.model.meta.Device;

public class MediaEventBiz {
    private final MediaControlBiz.Renderer renderer;
    private final Handler handler;

    public MediaEventBiz(Device<?, ?, ?> device, Handler handler) {
        this.renderer = MediaControlBiz.renderer(device);
        this.handler = handler;
    }

    public void addRenderingEvent() {
        handler.sendMessage(handler.obtainMessage(100, new RenderingControlInfo(renderer.mute, renderer.volume)));
    }

    public void addAVTransportEvent() {
        handler.sendMessage(handler.obtainMessage(101, new AVTransportInfo(null, renderer.playing ? "PLAYING" : "STOPPED")));
    }

    public void removeRenderingEvent() {
        handler.removeMessages(100);
    }

    public void removeAVTransportEvent() {
        handler.removeMessages(101);
    }
}

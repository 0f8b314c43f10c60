/*
 * Sends one payload over UDP to the address and port in the udp_mifi_ip and mifi_port resources.
 * It delivers the first reply, or an error JSON, to the handler as a Message with the caller's
 * what value. It stores its socket and receive packet in the owning AgwHttpClient's fields and
 * receives into the owner's 1024-byte buffer.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.uull.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class UdpSendThread extends Thread {
    final AgwHttpClient owner;
    private final char messageWhat;
    private final String payload;
    private final Handler handler;

    UdpSendThread(AgwHttpClient owner, char messageWhat, String payload, Handler handler) {
        this.owner = owner;
        this.messageWhat = messageWhat;
        this.payload = payload;
        this.handler = handler;
    }

    @Override
    public void run() {
        String returnJson = null;
        Message message = new Message();
        message.what = messageWhat;
        byte[] bMsg = payload.getBytes();
        // Up to three tries. Each try counts once, whether it times out, fails to resolve the
        // address or fails to open the socket.
        int count = 3;
        // The receive packet wraps the owner's buffer, so replies longer than 1024 bytes are cut
        // to that length.
        this.owner.packet = new DatagramPacket(this.owner.buffer, this.owner.buffer.length);
        do {
            try {
                InetAddress address = InetAddress.getByName(AppConstants.appContext.getString(R.string.udp_mifi_ip));
                // A fresh socket for each try; the finally below closes it and counts the attempt.
                this.owner.socket = new DatagramSocket();
                try {
                    // receive waits at most 2000 ms before throwing, which ends this try.
                    this.owner.socket.setSoTimeout(2000);
                    DatagramPacket packet = new DatagramPacket(bMsg, bMsg.length, address, Integer.parseInt(AppConstants.appContext.getString(R.string.mifi_port)));
                    this.owner.socket.send(packet);
                    this.owner.socket.receive(this.owner.packet);
                    if (this.owner.packet.getData() != null) {
                        // Only the received length is decoded, not the whole buffer.
                        returnJson = new String(this.owner.packet.getData(), 0, this.owner.packet.getLength());
                        message.obj = returnJson;
                        handler.sendMessage(message);
                        break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    this.owner.socket.close();
                    count--;
                }
            } catch (Exception e) {
                e.printStackTrace();
                count--;
            }
        } while (count > 0);
        // No reply after all tries, so the handler gets code -999 with msg ERROR instead.
        if (TextUtils.isEmpty(returnJson)) {
            message.obj = "{\"msg\":\"ERROR\", \"code\":-999}";
            handler.sendMessage(message);
        }
    }
}

/*
 * Background thread that sends a text message by UDP to the host and port read from string
 * resources and posts the reply to a Handler. It fills the UdpDiscovery session's packet and
 * socket fields, opening a new socket for each attempt. A reply goes out as a plain Message with
 * the text in obj; after three failed tries an error JSON string is posted with what set to
 * MSG_NO_REPLY and arg1 to the request id.
 */
package com.dorlevel.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.uull.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

class UdpDiscoveryThread extends Thread
{
    final UdpDiscovery session;

    private final String message;

    private final Handler handler;

    private final int requestId;

    UdpDiscoveryThread(UdpDiscovery session, String message, Handler handler, int id)
    {
        this.session = session;
        this.message = message;
        this.handler = handler;
        this.requestId = id;
    }

    @Override
    public void run()
    {
        // up to three send/receive attempts
        int iCount = 3;
        String strResult = null;
        Message msg = new Message();
        byte abyRequest[] = message.getBytes();
        session.packet = new DatagramPacket(session.buffer, session.buffer.length);
        do
        {
            try
            {
                InetAddress address = InetAddress.getByName(AppConstants.appContext.getString(R.string.udp_mifi_ip));
                session.socket = new DatagramSocket();
                // Each receive waits at most 2000 ms, so three failed tries take about six
                // seconds.
                session.socket.setSoTimeout(2000);
                int port = Integer.parseInt(AppConstants.appContext.getString(R.string.mifi_port));
                DatagramPacket datagrampacket = new DatagramPacket(abyRequest, abyRequest.length, address, port);
                session.socket.send(datagrampacket);
                session.socket.receive(session.packet);
                byte[] barr = session.packet.getData();
                if (barr != null)
                {
                    strResult = new String(session.packet.getData(), 0, session.packet.getLength());
                    msg.obj = strResult;
                    handler.sendMessage(msg);
                    break;
                }
                iCount--;
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                iCount--;
            }
            finally
            {
                // Closed after every attempt, including the successful one, so no socket outlives
                // the loop.
                if (session.socket != null)
                    session.socket.close();
            }
        }
        while (iCount > 0);

        // Still null only when all tries failed; the same Message object is then filled and sent.
        if (TextUtils.isEmpty(strResult))
        {
            msg.obj = "{\"msg\":\"ERROR\", \"code\":-999}";
            msg.what = UdpDiscovery.MSG_NO_REPLY;
            msg.arg1 = requestId;
            handler.sendMessage(msg);
        }
        return;
    }
}

/*
 * Reads frames from a connected Bluetooth thermometer socket in a loop and turns them into Handler
 * messages. On each pass, analysis copies the first seven unsigned bytes into the head..six
 * fields, and run mirrors them into packet and tests them: framed error codes post text, and
 * Celsius or Fahrenheit readings post a Celsius Double. Other threads steer the loop through
 * stop_thread and resetHandler, and write sends bytes over the same socket. A read failure ends
 * the loop, after which the handler is dropped and the streams and socket are closed.
 */
package com.dravitix.lovebabies.threads;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.StringTokenizer;

public class thread_check_bluetooth_accept extends Thread
{
	private BluetoothSocket mmServerSocket;
	private InputStream mmInStream;
	private OutputStream mmOutStream;
	/**
	 * Checked only at the top of each pass, so setting it does not interrupt a read that is
	 * already blocking.
	 */
	private boolean stop_flag = false;
	/**
	 * Chooses what a read failure does: true stops all Bluetooth threads and posts an error
	 * message, false just leaves the loop.
	 */
	private boolean send_error = true;
	private Handler handler = null;

	/**
	 * Written by analysis on each pass and read right after by run; they hold only the latest
	 * frame.
	 */
	private int head = 0x00;// 包头
	private int dataone = 0x00;// 数据byte
	private int datatwo = 0x00;// 数据byte
	private int three = 0x00;
	private int four = 0x00;
	private int five = 0x00;
	private int six = 0x00;
	int packet[] = new int[7];

	@SuppressLint("NewApi")
	public thread_check_bluetooth_accept(BluetoothSocket socket, Handler handler)
	{
		mmServerSocket = socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;
		try
		{
			// If either stream cannot be obtained, the exception is printed and that field stays
			// null; the cleanup at the end of run skips null streams.
			tmpIn = mmServerSocket.getInputStream();
			tmpOut = mmServerSocket.getOutputStream();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		mmInStream = tmpIn;
		mmOutStream = tmpOut;
		this.handler = handler;
	}

	/**
	 * 重置handler
	 * 
	 * @param handler
	 */
	public void resetHandler(Handler handler)
	{
		this.handler = handler;
		return;
	}

	@Override
	public void run()
	{
		byte[] buffer = new byte[1024]; // buffer store for the stream
		while (true && !stop_flag)
		{
			try
			{
				// Read from the InputStream
				System.out.println("Read from the InputStream ...");
				// The end of the stream is a lost connection; a short read leaves no old bytes behind.
				int count = mmInStream.read(buffer);
				if (count < 0)
					throw new IOException("the gun closed the connection");
				java.util.Arrays.fill(buffer, count, buffer.length, (byte) 0);
				// -------------------------------------------------------------------------------------------------
				int[] read_values = bytesToUnsignedInts(buffer, 8);// 解析包结构
				analysis(read_values);
				packet[0] = head;// 包头 0xFD
				packet[1] = dataone;// 包内容 0x15=F 0x1A=摄氏度
				packet[2] = datatwo;// 测量模式 0x00 0x01=测量值 0x81-0x88=错误码
									// 0xAA=数据传输已开启
				packet[3] = this.three;// 测量温度 高八位
				packet[4] = this.four;// 测量温度 低八位
				packet[5] = five;// 内容结束
				packet[6] = six;// 内容结束
				// -------------------------------------------------------------------------------------------------
				System.out.println(packet[0] + "=" + packet[1] + "=" + packet[2]
						+ "=" + packet[3] + "=" + packet[4] + "=" + packet[5]
						+ "=" + packet[6] + "================");

				// A frame counts as well formed only with head 0xFD and trailer 0x0D 0x0A, and
				// only such frames can produce error text.
				if (packet[0] == 0xFD && packet[5] == 0x0D && packet[6] == 0x0A)
				{
					String message_str = null;

					if (packet[1] == 0x1A || packet[1] == 0x15)
					{
						if (packet[2] == 0xAA)
						{
							System.out.println("---------额温抢数据传输已开启-----------");
						}
					}
					// Each error needs datatwo and the low temperature byte to agree, e.g. 0x85
					// with 0x05; of these cases only 0x85 and 0x86 set message_str, and the rest
					// are just logged.
					if (packet[1] == 0x1A || packet[1] == 0x15)// 错误码
					{
						if (packet[2] == 0x81 && packet[4] == 0x01)
						{
							System.out.println("---------人体模式，量测温度过高EEONE-----------");
						}
						if (packet[2] == 0x82 && packet[4] == 0x02)
						{
							System.out.println("---------人体模式，量测温度过高EETWO-----------");
						}
						if (packet[2] == 0x83 && packet[4] == 0x03)
						{
							System.out.println("---------环境温度过高-----------");
						}
						if (packet[2] == 0x84 && packet[4] == 0x04)
						{
							System.out.println("---------人体模式，量测温度过高EEFOU-----------");
						}
						if (packet[2] == 0x85 && packet[4] == 0x05)
						{
							System.out.println("---------硬件错误EEFIV-----------");
							message_str = "---------硬件错误EEFIV-----------";
						}
						if (packet[2] == 0x86 && packet[4] == 0x06)
						{
							System.out.println("---------硬件错误EESIX-----------");
							message_str = "---------硬件错误EESIX-----------";
						}
						if (packet[2] == 0x87 && packet[4] == 0x07)
						{
							System.out.println("---------物体模式，量测温度过高-----------");
						}
						if (packet[2] == 0x88 && packet[4] == 0x08)
						{
							System.out.println("---------物体模式，量测温度过高EEEIG-----------");
						}
					}
					if (packet[1] == 0x1A)
					{
						System.out.println("---------人体温度，目标 摄氏度-----------");
					}
					if (packet[1] == 0x15)
					{
						System.out.println("---------人体F，目标F-----------");
					}

					if (message_str != null)
					{
						Message msg = new Message();
						msg.what = 0x00090065;
						msg.obj = message_str;
						handler.sendMessage(msg);
					}
					else
					{
						System.out.println("无蓝牙消息");
					}
				}

				if (packet[0] == 0x1A)
				{// 无法解析的数据
					Message msg = new Message();
					msg.what = 0x00090065;
					msg.obj = "无法解析的数据结构：" + packet[0] + "-" + packet[1] + "-"
							+ packet[2] + "-" + packet[3] + "-" + packet[4] + "-"
							+ packet[5] + "-" + packet[6];
					handler.sendMessage(msg);
				}

				// Uses the raw fields: head 0xFE with all six other bytes zero posts what
				// 0x00090060 with no payload.
				if (head == 0xFE && dataone == 0x00 && datatwo == 0x00
						&& three == 0x00 && four == 0x00 && five == 0x00
						&& six == 0x00)
				{// 包头0xFE且其余全为0
					Message msg = new Message();
					msg.what = 0x00090060;
					handler.sendMessage(msg);
				}

				// Runs without the frame test. The two bytes are joined as text and parsed back,
				// first token into gaot, second into dit; 500 marks gaot unset, which no byte can
				// equal. For example, 0x01 and 0x6D give (256 + 109) / 10 = 36.5.
				if (packet[1] == 0x1A)
				{// 摄氏度
					StringTokenizer token = new StringTokenizer(packet[3] + ","
							+ packet[4], ",");// 转码
					int gaot = 500;
					int dit = 500;
					while (token.hasMoreTokens())
					{
						String tt = token.nextToken();
						if (gaot == 500)
						{
							gaot = Integer.parseInt(tt);
						}
						else
						{
							dit = Integer.parseInt(tt);
						}
					}
					double ew = (gaot * 256 + dit) / 10.0;

					// Only modes 0x00 and 0x01 are used. A head of 0xFE marks a history value that
					// is only logged; any other head posts what 0x00090061 with the reading boxed
					// as a Double.
					if (packet[2] == 0x01 || packet[2] == 0x00)
					{
						if (packet[0] == 0xFE)
						{
							System.out.println("历史数据:" + ew);
						}
						else
						{
							Message msg = new Message();
							msg.what = 0x00090061;
							msg.obj = ew;
							handler.sendMessage(msg);
						}
					}
				}
				if (packet[1] == 0x15)// 华氏度
				{
					StringTokenizer token = new StringTokenizer(packet[3] + ","
							+ packet[4], ",");
					int gaot = 500;
					int dit = 500;
					while (token.hasMoreTokens())
					{
						String tt = token.nextToken();
						if (gaot == 500)
						{
							gaot = Integer.parseInt(tt);
						}
						else
						{
							dit = Integer.parseInt(tt);
						}
					}
					// Same decoding as Celsius, then converted with (F - 32) / 1.8 and rounded
					// half up to one decimal; for example, 0x03 and 0xE0 give 99.2 F, and 67.2 /
					// 1.8 = 37.33 is posted as 37.3.
					double ew = (gaot * 256 + dit) / 10.0;
					// 换算为摄氏度，保留1位小数
					ew = new BigDecimal((ew - 32) / 1.8).setScale(1,
							BigDecimal.ROUND_HALF_UP).doubleValue();

					if (packet[2] == 0x01 || packet[2] == 0x00)
					{
						if (packet[0] == 0xFE)
						{
							System.out.println("历史数据:" + ew);
						}
						else
						{
							Message msg = new Message();
							msg.what = 0x00090061;
							msg.obj = ew;
							handler.sendMessage(msg);
						}
					}
				}

				try
				{
					// Paces reads to at most one pass per half second; an interrupt is printed and
					// the loop carries on.
					sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			catch (IOException e)
			{
				// 连接异常
				if (send_error)
				{
					// With send_error true, a lost connection shuts down all Bluetooth threads
					// through the manager and, if a handler is set, posts what 0x00090062 with
					// text; either way the loop ends.
					manage_blue_tooth_threads.getInstance().stop_all_threads(
							false);
					if (handler != null)
					{
						Message msg = new Message();
						msg.what = 0x00090062;
						msg.obj = "连接异常，退出连接";
						handler.sendMessage(msg);
					}
					break;
				}
				else
				{
					break;
				}
			}
		}
		handler = null;
		try
		{
			// Closes input, output, then socket; if one close throws, the later closes and the
			// null assignments are skipped.
			if (mmInStream != null)
			{
				mmInStream.close();
			}
			if (mmOutStream != null)
			{
				mmOutStream.close();
			}
			if (mmServerSocket != null)
			{
				mmServerSocket.close();
			}
			mmOutStream = null;
			mmInStream = null;
			mmServerSocket = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static final int[] bytesToUnsignedInts(byte[] bArray, int length)
	{
		int[] values = new int[length];// 数据
		for (int i = 0; i < length; i++)
		{
			values[i] = bArray[i] & 0xFF;
		}
		return values;
	}

	// 解析协议
	public void analysis(int[] data)
	{
		// data needs at least eight entries, because the log line reads data[7]; only the first
		// seven are stored.
		head = data[0];// 包头
		dataone = data[1];// 数据byte
		datatwo = data[2];// 数据byte
		three = data[3];// 数据byte
		four = data[4];// 数据byte
		five = data[5];// 数据byte
		six = data[6];// 数据byte
		System.out.println(" head:" + data[0] + "one:" + data[1] + ","
				+ data[2] + "," + data[3] + "," + data[4] + "," + data[5] + ","
				+ data[6] + "," + data[7]);
		return;
	}

	/* Send data to the remote device */
	public boolean write(byte[] bytes)
	{
		try
		{
			mmOutStream.write(bytes);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/* Shut down the connection */
	public void stop_thread(boolean stop)
	{
		// Ends the loop at its next check; the argument sets send_error, so passing false makes a
		// following read failure exit quietly.
		stop_flag = true;
		send_error = stop;
	}
}

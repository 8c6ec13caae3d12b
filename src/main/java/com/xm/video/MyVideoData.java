/*
 * Polls one channel of the shared NetSdk for encoded video frames on a fixed-rate scheduled task,
 * feeds them to an H264Decoder, and exposes the decoded pixels as an RGB_565 Bitmap for display
 * and JPEG capture, while MyRecord handles recording. onPlay starts the cycle through initData;
 * each MyVTask tick calls getVData, and when the reported size or rate changes it re-creates the
 * native decoder, pixel buffer and bitmap, then posts handler message 0 to reschedule itself at
 * 1000/mRate ms. mplaystatus is shared between caller threads and the task: 0 stopped, 1 started,
 * 2 playing, 3 paused, 4 fast, 5 slow. Speed and pause changes go through onChangeTimerTask, which
 * re-initializes the decoder and reschedules polling.
 */
package com.xm.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

import com.xm.NetSdk;
import com.xm.record.MyRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyVideoData
{
	private Context mContext;
	/**
	 * Zero until the first frame reports a size, so any nonzero reported size triggers the decoder
	 * setup in MyVTask.
	 */
	private int  mVideoWidth = 0;
	private int  mVideoHeight = 0;
	private int  mWidth = 0;
	private int  mHeight =0;
	/**
	 * Polling rate in frames per second; the task period is 1000/mRate ms, so 25 gives 40 ms.
	 */
	private int  mRate = 25;
	/**
	 * Rate reported by the stream; fast and slow playback derive mRate from it.
	 */
	private int  mNormalRate = 25;
	/**
	 * Channel index passed to every NetSdk, decoder and recorder call.
	 */
	private int  mPosition = 0;
	private MyVTask mVTask ;
	private ScheduledExecutorService mVService=null;
	private ByteBuffer buffer=null;
	private Matrix matrix=null;
	private float mX,mY;
	private float scaleWidth;
	private float scaleHeight;
	private static final String MYMSG = "MyVideoData";
	private Bitmap VideoBit =null;
	private NetSdk mNetSdk = null;
	public int mplaystatus = 0;
	private H264Decoder mH264Decoder; 
	private byte[] mVdata = null;
	private int[] mVideoinfo = null;
	private MyRecord mRecord = null;
	/**
	 * MyVTask does nothing while this is true.
	 */
	private boolean mbDecoder = false;
	/**
	 * Message 0 replaces the scheduler so polling picks up a changed mRate; the worker thread
	 * posts it after re-creating the decoder.
	 */
	private Handler MyHandler = new Handler()
    {
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				
				 try 
				 {
					 // Shutting down the old executor first keeps a single task polling the
					 // channel.
					 if(mVTask != null && mVService != null)
					 {
						 mVService.shutdown();
						 mVService = null;
						 mVTask = null;
					 }
					 mVTask = new MyVTask();
					 mVService = Executors.newScheduledThreadPool(1);
					 // Integer division: 100 fps gives a 10 ms period, 12 fps gives 83 ms; mRate
					 // must stay above zero.
					 mVService.scheduleAtFixedRate(mVTask, 5, (1000/mRate), TimeUnit.MILLISECONDS); 
				 } 
				 catch (IllegalStateException e) 
				 {
					e.printStackTrace();
				 }

				break;
			}
		};
    };
    public MyVideoData(Context context,int  position) 
	{
		if(context != null)
			mContext = context;
		mPosition = position;
		mNetSdk = NetSdk.getInstance();
	     
		init();
	}
	
	public void init(Context context,int  position)
	{
		if(context != null)
		{
			mContext = context;
		}
		
		mPosition = position;
		mNetSdk = NetSdk.getInstance();
	    
		init();
	}
	
	private void init()
	{
		// Fixed 200 KB buffer that getVData fills with one encoded frame per tick.
		mVdata = new byte[1024*200];
		mH264Decoder = new H264Decoder();
	}
	
	/**
	 * Status 1 lets MyVTask poll before the stream size is known; its first frame sets status 2.
	 */
	public void initData()
	{
		mplaystatus = 1;
		matrix=new  Matrix();  
		buffer=null;
		VideoBit = null;
		
		mH264Decoder.init();

		mVTask = new MyVTask();
		mVService = Executors.newScheduledThreadPool(1);
		mVService.scheduleAtFixedRate(mVTask, 5, (1000/mRate), TimeUnit.MILLISECONDS); 
	}
	/**
	 * A first start builds the task; leaving fast or slow also restores the normal rate and
	 * decoder, while resuming from pause only changes the status.
	 */
	public void onPlay()
	 {
	  	 if(mplaystatus == 0)
		 {
	  		initData();
	    }
	  	 else if(mplaystatus == 3)
  		 {
	  		mplaystatus = 2;
  		}
		 else if(mplaystatus == 4 || mplaystatus == 5)
		 {
              // Resuming from fast or slow playback returns to normal speed.
              mplaystatus = 2;
	        	
	        	synchronized(this)
	        	{
	 	        	mplaystatus = 2;
	 	        	onChangeTimerTask(mplaystatus);
				}
	     		
	     }
	 }
	
	/**
	 * Retries UninitDecoder every 2 ms until it returns nonzero, holding the NetSdk lock so other
	 * channels' calls wait. Resetting the size to 0 makes the next start rebuild the decoder.
	 */
	public void onStop()
	{
	  	System.out.println("onStop---------------->start");
	   	
	  	mplaystatus = 0;
	  	mVideoWidth = 0;
	  	mVideoHeight = 0;
	  	int i = 0;
	  	synchronized (mNetSdk) 
	  	{
		  	 while(mNetSdk.UninitDecoder(mPosition) == 0)
		  	 {
		  		 try 
		  		 {
					Thread.sleep(2);
		  		 }
		  		 catch (InterruptedException e)
		  		 {
					e.printStackTrace();
				 }
		  		 i++;
		  		 	System.out.println("onStop---------------->zhongj");
		  		 
		  	 }
		  	 
		  	  if(mVService != null && mVTask != null)
		  	 {
		  		mVService.shutdown();
				mVTask = null;  
		  	 }
		  	  
			
	  	}
	 }

	/**
	 * Status 3 is outside the set MyVTask polls, so frames stop while the timer keeps running at
	 * the normal rate.
	 */
	public void onPause()
	{
		
		mplaystatus = 3;
		onChangeTimerTask(mplaystatus);
		
	}
	
	/**
	 * Returns false when stopped or already fast; otherwise 25 fps becomes 50, a 20 ms period.
	 */
	public boolean onPlayBackFast()
	{
		boolean flag = false;
		
		if(mplaystatus != 0 &&  mplaystatus != 4)
		{
			synchronized(this)
			{
				mplaystatus = 4;
				onChangeTimerTask(mplaystatus);
				
				flag = true;
			}

		}
		
		return flag;
	}
	
	public boolean onPlayBackSlow()
	{
		boolean flag = false;
		if(mplaystatus != 0 && mplaystatus != 5)
		{
			synchronized(this)
			{
				mplaystatus = 5;
				onChangeTimerTask(mplaystatus);
				flag = true;
			}

		}
		
		return flag;
	}
	
	/**
	 * Sets mRate for the status, re-creates the native decoder at that rate and posts the
	 * reschedule; other status values keep the current rate.
	 */
	public void onChangeTimerTask(int playstatus)
	{
		switch(playstatus)
		{
		case 3:
			mRate =(mNormalRate);
			break;
		case 2:
			mRate = mNormalRate;
			break;
		case 4:
			mRate =(mNormalRate) * 2;
			
			break;
		case 5:
			// Halving the normal rate gives 12 for 25 fps.
			mRate = (mNormalRate) / 2;
			break;
		}
		// A stream that reports no frame rate (or 1, halved) is polled once a second.
		if (mRate <= 0)
			mRate = 1;
		
		// The decoder is re-created even when only the pace changes, because InitDecoder receives
		// the rate.
		mNetSdk.UninitDecoder(mPosition);
		mNetSdk.InitDecoder(mVideoWidth, mVideoHeight, mRate, mPosition);
		MyHandler.sendEmptyMessageDelayed(0, 5);
	}
    public void onDestroy()
    {
		System.out.println("MySurfaceView------------>onDestroy");
		   
    	 mVdata = null;
    	 System.gc();
    }
 	 /**
 	  * Copies the decoder's current pixels into the shared bitmap under its lock and returns the
 	  * same Bitmap instance each call, or null before the first frame.
 	  */
 	 public Bitmap getFrameBitmap()
	{  
		if(VideoBit == null)
			return null;
        synchronized(VideoBit)
        {
        	if(buffer != null)
        	{
        		VideoBit.copyPixelsFromBuffer(buffer);  
        	}
        }
		return VideoBit;  
	}  
	 
	 /**
	  * Only captures while started or playing; returns null with no bitmap, an unreadable
	  * directory or a write failure.
	  */
	 public File OnCapture(Context mc, String cacheDir)
		{
		 File tmpFile = null;
		 
		 if(VideoBit == null)
			 return null;
		 
		 if(mplaystatus==2 || mplaystatus==1)
		 {
			     String capture_save_path = cacheDir; 
		    	 makeRootDirectory(capture_save_path); //确保文件夹路径存在  
			         
			     String filename = null;  
			     File file = new File(capture_save_path);  
			   
			     File tmpFiles[] = file.listFiles();  
			    
			     if(tmpFiles != null)
			     {
			   	     // Names start after the directory's entry count and step up until one is
			   	     // free, so a deleted capture does not make the next one overwrite another.
			   	     int number = tmpFiles.length + 1;
			   	     while (new File(file, "capture" + number + ".jpg").exists())
			   	    	 number++;
			   	     filename = "capture" + number + ".jpg";  
			
			         tmpFile = new File(file, filename);  
			         try {  
			        	 tmpFile.createNewFile();  
			        	 FileOutputStream fos = new FileOutputStream(tmpFile);  
			        	 // Quality 50 JPEG of the bitmap as last filled by getFrameBitmap.
			        	 VideoBit.compress(Bitmap.CompressFormat.JPEG, 50, fos);  
			        	 fos.flush();  
			        	 fos.close();  
			         	} 
			         catch (FileNotFoundException e)
			         { 
			        	 e.printStackTrace();  
			        	 tmpFile = null;
			         } 
			         catch (IOException e) 
			         {  
			        	 e.printStackTrace();
			        	 tmpFile = null;
			         }  
			     }
		 }
		     
		 return tmpFile;
		}
	/**
	 * Creates each prefix in turn: "/a/b" splits into "", "a", "b" and is built as "", "/a",
	 * "/a/b".
	 */
	public static void makeRootDirectory(String filePath)  
    {  
		 String path = null;    
	     if(filePath != null)
	     {  
	    	String[] dirs = filePath.split("/");  

	        for(int i=0;i<dirs.length;i++)
	        {    
	   	      if(path == null)
	   	      {       
	   	    	  path = dirs[i];    
	   	      }    
	   	      else
	   	      {       
	   	    	  path += "/" + dirs[i];    
	   	      }       
	        
	          File file = new File(path);    
	          if(!file.exists())
	          {    
	     	         file.mkdir();    
	          }    
	        }  
	     }  
    }
	
	/**
	 * Only the first path takes effect; later calls keep the existing recorder.
	 */
	public void initRecord(String recordfilepath)
	{
		if(mRecord == null)
		{
			mRecord = new MyRecord(recordfilepath);
		}
	}

	/**
	 * In recorder states 1 or 5 the recorder is first set up with the current rate and size;
	 * returns null when initRecord was never called.
	 */
	public File onStartRecord()
	{
		File cacheFile = null;
		if(mRecord != null)
		{
			if(mRecord.getRecordState()==1 || mRecord.getRecordState()==5)
			{
				mRecord.onInitRecord(mPosition, mRate, mVideoWidth, mVideoHeight);
			}

			cacheFile = mRecord.onStartRecord(mPosition);
		}
		
		return cacheFile;
	}
	
	public void onStopRecord()
	{
		if(mRecord != null)
		{
			mRecord.onStopRecord(mPosition);
		}
	}
	/**
	 * Reports 0 when no recorder exists.
	 */
	public int getRecordState()
	{
		int state = 0;
		if(mRecord != null)
		{
			state = mRecord.getRecordState();
		}
		
		return state;
	}


	
    /**
     * Runs on the executor thread once per period and decodes at most one frame per tick.
     */
    class MyVTask implements Runnable
    {
		public void run()
		{	
   		     if(mbDecoder != true)
 		     {
   		        if(mNetSdk!=null && (mplaystatus == 1||mplaystatus == 2 
		 			 || mplaystatus == 4 || mplaystatus == 5 ))
	    		 { 
	    		     // Filled by getVData: [0] width, [1] height, [2] rate, [3] encoded length in
	    		     // mVdata.
	    		     mVideoinfo = new int[5];
					 int ret = mNetSdk.getVData(mPosition, mVideoinfo, mVdata) ;
		
					 if(ret > 0)
					 {
						 //当前视频流参数与之前不一样
			  		     if(mVideoinfo != null
			  		    		 && (mVideoWidth != mVideoinfo[0] || mVideoHeight != mVideoinfo[1] || mNormalRate != mVideoinfo[2])
			  		    		 && mVideoinfo[0] > 0 && mVideoinfo[1] > 0 
			  		    		 && mplaystatus != 4 &&  mplaystatus != 5)
			 	    	 {
							synchronized (this)
							{
								  mNetSdk.UninitDecoder(mPosition);
								
								  mVideoWidth = mVideoinfo[0];
								  mVideoHeight = mVideoinfo[1];
								  System.out.println("width:" + mVideoinfo[0]);
								  System.out.println("height:" + mVideoinfo[1]);
								  mNormalRate = mVideoinfo[2];
								  // A reported rate of 0 still becomes mNormalRate but leaves
								  // mRate unchanged, keeping the period division valid.
								  if(mVideoinfo[2] > 0)
								  {
								  	mRate = mVideoinfo[2];
								  }
								  System.out.println("mRate:" + mRate);	
								  // Two bytes per RGB_565 pixel: 640x480 needs 614400 bytes.
								  mH264Decoder.createPixel(mVideoHeight*mVideoWidth*2);
								  buffer=ByteBuffer.wrap(mH264Decoder.getPixel());  
								  VideoBit = Bitmap.createBitmap(mVideoWidth, mVideoHeight,  Bitmap.Config.RGB_565);  
										  
								  mNetSdk.InitDecoder(mVideoWidth, mVideoHeight, mRate, mPosition);											
								  MyHandler.sendEmptyMessageDelayed(0, 5);
								  mplaystatus = 2;
							  }
			 	    	 }
			  		     else if(ret == 2 && mRate != 100)
			  		     {
			  		    	 // re-create the decoder at a fixed rate of 100
							  synchronized (this)
							  {
							  	  mNetSdk.UninitDecoder(mPosition);
								  
								  mVideoWidth = mVideoinfo[0];
								  mVideoHeight = mVideoinfo[1];
								  mRate = 100;
								  System.out.println("mRate:" + mRate);
								  mH264Decoder.createPixel(mVideoHeight*mVideoWidth*2);
								  buffer=ByteBuffer.wrap(mH264Decoder.getPixel());  
								  VideoBit = Bitmap.createBitmap(mVideoWidth, mVideoHeight,  Bitmap.Config.RGB_565);  
										  
								  mNetSdk.InitDecoder(mVideoWidth, mVideoHeight, mRate, mPosition);
									
								  MyHandler.sendEmptyMessageDelayed(0, 5);
								  mplaystatus = 2;
							  }
			  		     }
			            
						 // Frames are decoded only once a size is known and the frame carries
						 // data.
						 if(mVideoinfo != null && mVideoinfo[3] > 0 && mVideoHeight>0 && mVideoWidth>0)
						 {
							 mH264Decoder.setSockBufUsed(0);
							 mH264Decoder.inputData(mPosition, mplaystatus, mVdata, mVideoinfo[3]);

						 }
					 }
				 }
		     }

		  }
    }
    
     class AudioThread implements Runnable
     {
		
		@Override
		public void run() 
		{
			
		}
    	 
     }
}

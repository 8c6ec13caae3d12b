/*
 * Picks images from one folder's list for the calling activity and returns their paths. The
 * FileTraversal passed in becomes grid items. A tap on a grid cell ticks it and adds a thumbnail
 * to a strip below, within a cap of nine that also counts parent_image_count. A tap on that
 * thumbnail or on the cell again unticks it. Four pieces of state must stay in step for each pick:
 * the item's flag, the hashImage entry, the strip's child view and the path in filelist. The right
 * header button returns filelist, and the left one cancels.
 */
package com.dravitix.lovebabies.pictures.select;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.loveBaby.R;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dravitix.lovebabies.commons.utils_common_tools;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class ImgsActivity extends Activity {

	private Bundle bundle;
	private FileTraversal fileTraversal;
	/**
	 * Images the caller already holds, read from the intent; they count toward the nine-image cap
	 * alongside the thumbnails now in the strip.
	 */
	private int parent_image_count=0;
	private GridView imgGridView;
	private LinearLayout select_layout;
	private RelativeLayout relativeLayout2;
	private Button choise_button;
	private ImgsAdapter imgsAdapter;
	/**
	 * Grid position to thumbnail, so unticking a cell can find and remove the right strip view.
	 */
	private HashMap<Integer, ImageView> hashImage;
	/**
	 * Picked paths in tick order; this list is what sendfiles returns.
	 */
	private ArrayList<String> filelist;
	private ImageView head_btn_right;
	private ImageView head_btn_left;
	private TextView head_title;
	private Util util;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		this.setContentView(R.layout.picture_select_photo_grally);
		init_top_bar();
		this.imgGridView=(GridView)findViewById(R.id.gridView1);//初始化GridView
		
		//获取参数
		this.bundle=getIntent().getExtras();
		// Paths in filecontent become adapter items in order, so a grid position is also the index
		// into that list.
		fileTraversal=(FileTraversal)bundle.getParcelable("data");
		parent_image_count=getIntent().getIntExtra("parent_image_count", 0);
		this.imgsAdapter=new ImgsAdapter(this, onItemClickClass);//initGridView
		// With no traversal or no paths the grid is simply empty.
		if(fileTraversal!=null){//判断是否取到值
			if(fileTraversal.filecontent!=null){
				for(String path:fileTraversal.filecontent){

					FileProperties file_pro=new FileProperties();
					file_pro.setFile_path(path);
					imgsAdapter.addItem(file_pro);
				}
			}
		}
		imgGridView.setAdapter(this.imgsAdapter);
		
		//init selected_layout
		this.select_layout=(LinearLayout)findViewById(R.id.selected_image_layout);
		relativeLayout2=(RelativeLayout)findViewById(R.id.relativeLayout2);
		choise_button=(Button)findViewById(R.id.button3);
		hashImage=new HashMap<Integer, ImageView>();
		filelist=new ArrayList<String>();
		
		util=new Util(this);
	  
	}
	private void init_top_bar() {
		head_btn_right=(ImageView)findViewById(R.id.head_right_imageview);
		head_btn_left=(ImageView)findViewById(R.id.head_left_imageview);
		head_title=(TextView)findViewById(R.id.head_title_textview);
		head_title.setText("选择图片");
		head_btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImgsActivity.this.tobreak();//返回上一个activity
			}
		});
		head_btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendfiles();
			}
		});
		
	}


	@SuppressLint("NewApi")
	public ImageView iconImage(String filepath,int index,ImageView checkBox) throws FileNotFoundException{
		
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(this.relativeLayout2.getMeasuredHeight()-10, this.relativeLayout2.getMeasuredHeight()-10);
		 ImageView imageView=	new ImageView(this);
		 imageView.setLayoutParams(params);
		 imageView.setImageResource(R.drawable.default_image_position);
		 //显示小图
		 String file_path="file://"+filepath;
		 System.out.println("本地图片路径(file_path)：" + file_path);
			utils_common_tools.f_display_Image(ImgsActivity.this, imageView, file_path, R.drawable.default_image_position, R.drawable.default_image_position, ImageScaleType.IN_SAMPLE_INT);
		 imageView.setOnClickListener(new ImgOnclick(filepath,index,checkBox));
		return imageView;
	}
	
	
	//返回上一个activity结果代码
	public void tobreak(){
		
		// Finishes with no data and a result code different from the one sendfiles uses, so the
		// caller can tell a cancel from a pick.
		this.setResult(86018);
		this.finish();
		
	}
	
	//返回选中的图片路径
	public void sendfiles(){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		// Sends the paths under "files" with the result; if nothing was ticked the list is empty.
		bundle.putStringArrayList("files", this.filelist);
		intent.putExtras(bundle);
		this.setResult(86019, intent);
		this.finish();
	}

	/**
	 * Puts a delivered bitmap into the given view.
	 */
	ImgCallBack imgCallBack=new ImgCallBack() {
		
		@Override
		public void resultImgCall(ImageView imageView, Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	};

	/**
	 * Initialised as a field, so it already exists when onCreate hands it to the adapter.
	 */
	ImgsAdapter.OnItemClickClass onItemClickClass=new ImgsAdapter.OnItemClickClass() {
		
		@Override
		public void OnItemClick(View v, int Position,ImageView checkBox) {
			 FileProperties filepro=(FileProperties)imgsAdapter.getItem(Position);
			// Unticking reverses the pick: view via hashImage, path via filelist, and the button
			// count is read after the removal.
			if(filepro.isBl_if_checked()){
				
				//选择false  执行取消选择操作
				filepro.setBl_if_checked(false);
				checkBox.setImageResource(R.drawable.interaction_notice_get_contact_unchecked);
				//已选择图片中删除该图片
				select_layout.removeView(hashImage.get(Position));
				
				filelist.remove(filepro.getFile_path());
				
				choise_button.setText("已选择("+select_layout.getChildCount()+")张");
			}else{
				//勾选
				
				try {
					// Cap check before adding, e.g. 3 from the caller plus 5 in the strip is 8 and
					// allows one more; at 3 plus 6 the toast shows instead.
					if((select_layout.getChildCount()+parent_image_count)<9){
						//设置为选择状态
						checkBox.setImageResource(R.drawable.interaction_notice_get_contact_checked);
						filepro.setBl_if_checked(true);
						Log.i("img", "img choise position->"+Position);
						//初始化显示图片
						ImageView imageView=iconImage(filepro.getFile_path(),Position,checkBox);
						// The path, map entry and view are stored only once a thumbnail exists,
						// keeping the four pieces of state together.
						if(imageView!=null){
							//保存View
							hashImage.put(Position, imageView);
							//添加路径
							filelist.add(filepro.getFile_path());
							//显示图片
							select_layout.addView(imageView);
							choise_button.setText("已选择("+select_layout.getChildCount()+")张");
						}

					}else{
						//最多只能选择9条图片
						Toast.makeText(ImgsActivity.this, "最多选择9张图片", Toast.LENGTH_SHORT).show();
					}
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
			
		}
	};
	/**
	 * Removing via the thumbnail unticks the grid item too, and forgets its thumbnail.
	 */
	class ImgOnclick implements View.OnClickListener{

		/**
		 * Grid position, used both to reach the item's flag and as the hashImage key.
		 */
		String filepath;
		int index;
		ImageView checkBox;
		public ImgOnclick(String filepath,int index,ImageView checkBox) {
			this.filepath=filepath;
			this.index=index;
			this.checkBox=checkBox;
		}
		/**
		 * The button count is read after removeView, so it already reflects this removal.
		 */
		@Override
		public void onClick(View v) {
			//更改状态
			checkBox.setImageResource(R.drawable.interaction_notice_get_contact_unchecked);
			((FileProperties) imgsAdapter.getItem(index)).setBl_if_checked(false);
			hashImage.remove(index);
			//删除界面上的图片
			select_layout.removeView(v);
			// 设置显示个数
			choise_button.setText("已选择("+select_layout.getChildCount()+")张");
			// 删除该图片路径
			filelist.remove(filepath);
		}
		
		
	}
	

}

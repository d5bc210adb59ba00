/*
 * Writes talisman amulet drawables as JPEG files into the public DCIM folder and asks the media
 * scanner to index each file. save only posts a job to the caller's Handler. saveAll posts one job
 * per index and then a summary job, so on a single looper the summary runs after all saves. The
 * summary reads the shared static saveFailed flag, which a failing save sets. The position of a
 * drawable in AMULET_IDS also selects its file name in executeFileSave.
 */
package com.dortelin.fortune.common.lovematching2013;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.lk2.app.library.Lk2Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTalisman {
	/**
	 * Eleven entries, matching TalismanActivity.Talisman_MAX; getImgId throws
	 * ArrayIndexOutOfBoundsException for any index outside 0..10.
	 */
	private static final int[] AMULET_IDS = { R.drawable.talisman_amulet_01, R.drawable.talisman_amulet_02,
			R.drawable.talisman_amulet_03, R.drawable.talisman_amulet_04, R.drawable.talisman_amulet_05,
			R.drawable.talisman_amulet_06, R.drawable.talisman_amulet_07, R.drawable.talisman_amulet_08,
			R.drawable.talisman_amulet_09, R.drawable.talisman_amulet_10, R.drawable.talisman_amulet_11 };

	public static int getImgId(final int index){
		return AMULET_IDS[index];
	}

	/**
	 * Shared by all saves in one saveAll run: reset at its start and set by any save that throws.
	 */
	private static boolean saveFailed = false;

	public static void saveAll(final Context mContext,final Handler mHandler){
		saveFailed = false;
		// Each call only queues a save, so the loop returns at once and the summary posted after
		// it runs last.
		for(int i =0 ;i<TalismanActivity.Talisman_MAX;i++)
			save(mContext,mHandler,i,false);
		// 저장들이 끝난 뒤에 알린다
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(!saveFailed)
					display(mContext, "모든 부적을 갤러리로 다운로드 했습니다.");
			}
		});
	}

	/**
	 * part true shows a toast with the saved path for that single file; saveAll passes false so
	 * only the summary appears.
	 */
	public static void save(final Context mContext,final Handler mHandler,final int index,final boolean part){
		Lk2Util.showRedLog(mContext.getClass().getName(), "저장 호출됩니다."); 
		mHandler.post(new Runnable() {

			@Override
			public void run() {				
				executeFileSave(mContext, index,part );
			}
		});
	}

	private static void executeFileSave(final Context mContext,final int index,final boolean part){

		// Decoded with default options from the drawable resource for this index.
		Bitmap getImg = BitmapFactory.decodeResource(mContext.getResources(), getImgId(index));

		String name = null;
		if (index == 0)
			name = "만사형통 용부적";
		else if (index == 1)
			name = "만사형통 달마부적";
		else if (index == 2)
			name = "승승장구 승진운";
		else if (index == 3)
			name = "대박 재물운";
		else if (index == 4)
			name = "애정운 부적";
		else if (index == 5)
			name = "튼튼 건강운";
		else if (index == 6)
			name = "통달 공부운";
		else if (index == 7)
			name = "취업성공부적";
		else if (index == 8)
			name = "애인생길부적";
		else if (index == 9)
			name = "S라인 부적";
		else if (index == 10)
			name = "몸짱 부적";
		// The file is named after the talisman plus ".jpg", and an existing file with that name is
		// overwritten.
		name = name + ".jpg";
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),name);
		Lk2Util.showLog(mContext.getClass().getName(), "path : "+file.getPath());
		FileOutputStream fos = null;
		try	{
			fos = new FileOutputStream(file);

			// Quality 100 is the maximum JPEG quality.
			getImg.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			
			if(part)
				display(mContext, "저장되었습니다.\n"+file.getPath());
		} catch(Exception e){
			Lk2Util.showLog(mContext.getClass().getName(), e.getMessage());
			display(mContext, "저장 중 에러 발생");
			// Setting this suppresses the "all downloaded" summary toast.
			saveFailed = true;
		} finally{
			// Releases the bitmap's pixels on both success and failure.
			getImg.recycle();
			try {
				if(fos != null)
					fos.close();
			} catch(IOException e) {
			}
		}

		//갤러리 갱신을 위해 
		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	} 
	
	
	/**
	 * Long toast on the given context.
	 */
	private static void display(final Context mContext,final String msg){
		Toast.makeText(mContext, msg , Toast.LENGTH_LONG).show();	
	}
}

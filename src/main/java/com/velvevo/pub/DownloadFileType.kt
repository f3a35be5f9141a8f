package com.velvevo.pub

/**
 * Kind of file being downloaded: other, image or video.
 */
enum class DownloadFileType{
	/**其他文件*/DOWNLOAD_FILE_OTHER,
	/**图片*/DOWNLOAD_FILE_IMAGE,
	/**视频*/DOWNLOAD_FILE_VIDEO;
}

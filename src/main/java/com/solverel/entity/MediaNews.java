/*
 * Groups two display blocks, one for audio-video content and one for news, each with a visibility
 * flag, two links, an image and a title. Both blocks are inner classes that are not static. An
 * instance of either can therefore only be created through an enclosing MediaNews object, which
 * matters to any code or library that builds them by reflection.
 */
package com.solverel.entity;

public class MediaNews {

	private Video Interviews; //影音
    private News Information; //资讯
    
    public Video getInterviews() {
		return Interviews;
	}
	public void setInterviews(Video interviews) {
		Interviews = interviews;
	}
	public News getInformation() {
		return Information;
	}
	public void setInformation(News information) {
		Information = information;
	}

	/**
	 * Has the same five fields and accessors as Video. The comment on IsHidden gives 0 for hidden
	 * and 1 for shown, but nothing here enforces those values.
	 */
	public class News{
        private String IsHidden; //是否隐藏,  0隐藏, 1显示
        private String ContentUrl; //资讯内容的url
        private String MoreUrl; //更多url
        private String Img;//图片
        private String Title;//标题
		public String getIsHidden() {
			return IsHidden;
		}
		public void setIsHidden(String isHidden) {
			IsHidden = isHidden;
		}
		public String getContentUrl() {
			return ContentUrl;
		}
		public void setContentUrl(String contentUrl) {
			ContentUrl = contentUrl;
		}
		public String getMoreUrl() {
			return MoreUrl;
		}
		public void setMoreUrl(String moreUrl) {
			MoreUrl = moreUrl;
		}
		public String getImg() {
			return Img;
		}
		public void setImg(String img) {
			Img = img;
		}
		public String getTitle() {
			return Title;
		}
		public void setTitle(String title) {
			Title = title;
		}
        
        
    }
    
    /**
     * Kept as a separate type from News with identical members, so a value of one type cannot be
     * assigned to a field of the other.
     */
    public class Video{
    	   private String IsHidden; //是否隐藏,  0隐藏, 1显示
           private String ContentUrl; //资讯内容的url
           private String MoreUrl; //更多url
           private String Img;//图片
           private String Title;//标题
   		public String getIsHidden() {
   			return IsHidden;
   		}
   		public void setIsHidden(String isHidden) {
   			IsHidden = isHidden;
   		}
   		public String getContentUrl() {
   			return ContentUrl;
   		}
   		public void setContentUrl(String contentUrl) {
   			ContentUrl = contentUrl;
   		}
   		public String getMoreUrl() {
   			return MoreUrl;
   		}
   		public void setMoreUrl(String moreUrl) {
   			MoreUrl = moreUrl;
   		}
   		public String getImg() {
   			return Img;
   		}
   		public void setImg(String img) {
   			Img = img;
   		}
   		public String getTitle() {
   			return Title;
   		}
   		public void setTitle(String title) {
   			Title = title;
   		}
           
           
    }

}

package client;

/**
 * 我的收藏列表中的一条短信。
 */
public class FavoritesEntity extends SMSEntity {


	public FavoritesEntity() {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCat1_id(String cat1_id) {
		this.cat1_id = cat1_id;
	}

	public void setCat2_id(String cat2_id) {
		this.cat2_id = cat2_id;
	}

	public void setCat1(String cat1) {
		this.cat1 = cat1;
	}

	public void setCat2(String cat2) {
		this.cat2 = cat2;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setChar_len(String char_len) {
		this.char_len = char_len;
	}

	public void setCreated(String created) {
		this.created = created;
	}

}

/*
 * Converts the server's JSON responses into the app's model objects, and writes edited store
 * details into the user profile held by the application. Product and store responses are objects
 * with an "issuccess" flag wrapping an array, while category, province and role lists arrive as
 * bare arrays. Malformed JSON never escapes as an exception: list parsers return an empty list and
 * single-object parsers return null. Missing fields fall back to the opt* defaults (empty string,
 * 0, false), and a numeric field sent as text that fails to parse is left unassigned. The short
 * parse* methods at the top only delegate to the full parsers.
 */
package com.taldavio.shoppingguidemanager.util;

import android.text.TextUtils;

import com.taldavio.shoppingguidemanager.ShopApplication;
import com.taldavio.shoppingguidemanager.c.UserInfoHolder;
import com.taldavio.shoppingguidemanager.model.AttrEntity;
import com.taldavio.shoppingguidemanager.model.CategoryEntity;
import com.taldavio.shoppingguidemanager.model.CityEntity;
import com.taldavio.shoppingguidemanager.model.ManagerRoleEntity;
import com.taldavio.shoppingguidemanager.model.OrderFragmentEntity;
import com.taldavio.shoppingguidemanager.model.OrderFragmentListEntity;
import com.taldavio.shoppingguidemanager.model.ProductSubClassEntity;
import com.taldavio.shoppingguidemanager.model.ProvinceEntity;
import com.taldavio.shoppingguidemanager.model.StoreEntity;
import com.taldavio.shoppingguidemanager.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreParser {

	public static ArrayList<StoreEntity> parse(String json) {
		return parseStoreList(json);
	}

	/**
	 * Both parseProductList and parseProducts delegate to parseProductSubClassList unchanged.
	 */
	public static ArrayList<ProductSubClassEntity> parseProductList(String json) {
		return parseProductSubClassList(json);
	}

	public static ArrayList<ProductSubClassEntity> parseProducts(String json) {
		return parseProductSubClassList(json);
	}

	public static ArrayList<ProvinceEntity> parseProvinces(String json) {
		return parseProvinceList(json);
	}

	public static OrderFragmentEntity parseOrderInfo(String json) {
		return parseOrderFragment(json);
	}

	public static ArrayList<StoreEntity> parseStoreList(String json) {
		// Returns an empty list when the text is not valid JSON, when issuccess is false or
		// missing, or when there is no non-empty "list" array.
		ArrayList<StoreEntity> list = new ArrayList<StoreEntity>();
		try {
			// Only this constructor can throw a JSONException, since every later read uses opt*,
			// so invalid JSON always ends with the empty list.
			JSONObject obj = new JSONObject(json);
			boolean success = obj.optBoolean("issuccess");
			if (success) {
				JSONArray items = obj.optJSONArray("list");
				if (items != null && items.length() > 0) {
					for (int i = 0; i < items.length(); i++) {
						JSONObject store_obj = items.optJSONObject(i);
						StoreEntity store = new StoreEntity();
						store.addr = store_obj.optString("addr");
						store.Fendianname = store_obj
								.optString("Fendianname");
						store.area = store_obj.optString("area");
						store.id = store_obj.optInt("id");
						store.tel = store_obj.optString("tel");
						store.ProvinceId = store_obj.optInt("ProvinceId");
						store.CityId = store_obj.optInt("CityId");
						store.ProvinceId = store_obj.optInt("ProvinceId");
						store.AreaId = store_obj.optInt("AreaId");
						store.pick_up_time = store_obj
								.optString("picktime");
						// Coordinates arrive as strings and are parsed in separate try blocks, so
						// a bad xPoint does not stop yPoint from being read; a failed parse leaves
						// that coordinate unassigned.
						String xPoint = store_obj.optString("xPoint");
						String yPoint = store_obj.optString("yPoint");
						//小数点保留两位
						String pickJuli = store_obj.optString("pickJuli");
						// pickJuli is a distance in metres turned into kilometre text, e.g. "1234"
						// becomes "1.23km"; a missing or non-numeric value yields an empty string.
						store.pickJuli = StringUtils.formatDistance(pickJuli);
						try {
							store.xPoint = Float.parseFloat(xPoint);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						try {
							store.yPoint = Float.parseFloat(yPoint);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						store.telephone = store_obj
								.optString("telephone");
						store.user_name = store_obj.optString("user_name");
						store.viewType = 1;

						list.add(store);

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static final UserInfo parseUserInfo(String json) {
		// Stays null unless the text parses and issuccess is true, so callers get null for both a
		// rejected login response and invalid JSON.
		UserInfo info = null;
		try {
			JSONObject obj = new JSONObject(json);
			UserInfo userinfo;
			boolean success = obj.optBoolean("issuccess");
			if (success) {
				userinfo = new UserInfo();
				userinfo.issuccess = success;
				userinfo.id = obj.optInt("id");
				userinfo.county = obj.optString("county");
				userinfo.email = obj.optString("email");
				userinfo.qq = obj.optString("qq");
				userinfo.sid = obj.optInt("sid");
				userinfo.real_name = obj.optString("real_name");
				userinfo.telphone = obj.optString("telphone");
				userinfo.messger = obj.optString("messger");
				//自提点配送信息
				userinfo.IsDistribution = obj.optInt("IsDistribution");
				try {
					// DistancePrice is read as text; an empty or non-numeric value throws
					// NumberFormatException, which is caught so the remaining fields are still
					// filled.
					userinfo.DistancePrice = Float.parseFloat(obj.optString("DistancePrice"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				userinfo.Distance = obj.optInt("Distance");

				userinfo.bankUid = obj.optString("bankUid");
				userinfo.bankName = obj.optString("bankName");
				userinfo.bankUserName = obj.optString("bankUserName");
				userinfo.manager_role_values = obj.optString("manager_role_values");
				// The server's "context" message is shown as a toast on success and on failure
				// alike.
				ShopApplication.showToast(obj.optString("context"));
				info = userinfo;

			} else {
				ShopApplication.showToast(obj.optString("context"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * 商品详情
	 * @param json
	 * @return
     */
	public static final ArrayList<ProductSubClassEntity> parseProductSubClassList(
			String json) {
		// Returns an empty list for invalid JSON, a false or missing issuccess flag, or a missing
		// or empty "ClassList" array.
		ArrayList<ProductSubClassEntity> list = new ArrayList<ProductSubClassEntity>();
		try {
			JSONObject obj = new JSONObject(json);
			boolean success = obj.optBoolean("issuccess");
			if (success) {
				JSONArray items = obj.optJSONArray("ClassList");
				if (items != null && items.length() > 0) {
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.optJSONObject(i);
						ProductSubClassEntity subClass = new ProductSubClassEntity();
						subClass.categoryId = item.optInt("categoryId");
						// section is the element's position in ClassList, so the first product
						// gets 0 and the next 1.
						subClass.section = i;
						subClass.BuyNum = item.optInt("BuyNum");
						subClass.FreeNum = item.optInt("FreeNum");
						subClass.productName = item.optString("productName");
						subClass.categoryName = item
								.optString("categoryName");
						subClass.sku = item.optString("sku");
						subClass.stock = item.optInt("stock");
						subClass.Specifications = item
								.optString("Specifications");

						// Nested "attr" objects are appended in array order to the product's attr
						// list; a product without that array adds nothing to it.
						JSONArray attr_items = item.optJSONArray("attr");
						if (attr_items != null && attr_items.length() > 0) {
							for (int attr_index = 0; attr_index < attr_items
									.length(); attr_index++) {
								JSONObject attrObj = attr_items
										.optJSONObject(attr_index);
								AttrEntity attr = new AttrEntity();
								attr.attributeId = attrObj
										.optInt("attributeId");
								attr.id = attrObj.optInt("id");
								attr.productId = attrObj
										.optInt("productId");
								attr.paName = attrObj.optString("paName");
								attr.paValue = attrObj.optString("paValue");
								subClass.attr.add(attr);
							}
						}
						// salePrice and marketPrice are parsed as given, so an empty string throws
						// and leaves the field unassigned, whereas an empty costPrice is checked
						// first and set to 0.
						String salePrice = item.optString("salePrice");
						try {
							subClass.salePrice = Float
									.parseFloat(salePrice);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						String costPrice = item.optString("costPrice");
						try {
							if (TextUtils.isEmpty(costPrice)) {
								subClass.costPrice = 0f;
							} else {
								subClass.costPrice = Float
										.parseFloat(costPrice);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						String marketPrice = item.optString("marketPrice");
						try {
							subClass.marketPrice = Float
									.parseFloat(marketPrice);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						subClass.id = item.optInt("id");
						subClass.IsFree = item.optInt("IsFree");
						subClass.imgUrl = item.optString("imgUrl");

						list.add(subClass);

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析分类列表
	 * @param json
	 * @return
     */
	public static ArrayList<CategoryEntity> parseCategoryList(String json) {
		// The response is a bare JSON array with no issuccess wrapper; ids are kept as strings,
		// and invalid JSON gives an empty list.
		ArrayList<CategoryEntity> list = new ArrayList<CategoryEntity>();
		try {
			JSONArray arr = new JSONArray(json);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.optJSONObject(i);
					CategoryEntity entity = new CategoryEntity();
					entity.id = obj.optString("id");
					entity.parent_id = obj.optString("parent_id");
					entity.title = obj.optString("title");
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析省份列表及其下属城市
	 * @param json
	 * @return
     */
	public static ArrayList<ProvinceEntity> parseProvinceList(String json) {
		// Builds a two-level tree: each array element is a province whose nested "List" array
		// holds its cities, which end up in that province's cityList rather than in the returned
		// list.
		ArrayList<ProvinceEntity> list = new ArrayList<ProvinceEntity>();
		try {
			JSONArray arr = new JSONArray(json);
			if (arr != null && arr.length() > 0) {
				final int len = arr.length();
				for (int i = 0; i < len; i++) {
					JSONObject obj = arr.optJSONObject(i);
					ProvinceEntity entity = new ProvinceEntity();
					entity.id = obj.optInt("id");
					entity.level = obj.optInt("level");
					entity.upid = obj.optInt("upid");
					entity.name = obj.optString("name");
					JSONArray cityList = obj.optJSONArray("List");
					if (cityList != null && cityList.length() > 0) {
						final int cityLen = cityList.length();
						for (int cityIndex = 0; cityIndex < cityLen; cityIndex++) {
							JSONObject cityItem = cityList
									.optJSONObject(cityIndex);
							CityEntity cityEntity = new CityEntity();
							cityEntity.id = cityItem.optInt("id");
							cityEntity.level = cityItem.optInt("level");
							cityEntity.upid = cityItem.optInt("upid");
							cityEntity.name = cityItem.optString("name");
							entity.cityList.add(cityEntity);
						}
					}
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 订单详情
	 * @param json
	 * @return
     */
	public static OrderFragmentEntity parseOrderFragment(String json) {
		// Null only when the text is not a JSON object; a response with issuccess false still
		// yields an entity, so callers must check entity.issuccess themselves.
		OrderFragmentEntity entity = null;
		try {
			JSONObject obj = new JSONObject(json);
			if (null != obj) {
				entity = new OrderFragmentEntity();
				entity.context = obj.optString("context");
				entity.issuccess = obj.optBoolean("issuccess");
				// Server keys differ from the field names here: "username" fills accept_name,
				// "telphone" fills mobile, and the id key is "Id" with a capital letter.
				entity.accept_name = obj.optString("username");
				entity.mobile = obj.optString("telphone");
				entity.address = obj.optString("address");
				entity.status = obj.optString("status");
				entity.id = obj.optInt("Id");
				entity.user_id = obj.optInt("user_id");
				entity.user_name = obj.optString("user_name");
				JSONArray array = obj.optJSONArray("list");
				if (array != null && array.length() > 0) {
					final int len = array.length();
					for (int i = 0; i < len; i++) {
						// Unlike the opt* reads, getJSONObject throws when an element is not an
						// object; the catch below then returns the entity holding only the goods
						// read before it.
						JSONObject goodsObj = array.getJSONObject(i);
						OrderFragmentListEntity goods = new OrderFragmentListEntity();
						goods.goods_title = goodsObj.optString("goods_title");
						// optDouble yields NaN for a missing or non-numeric price, and the cast
						// keeps it as Float.NaN rather than 0.
						goods.goods_price = (float) goodsObj.optDouble("goods_price");
						goods.quantity = goodsObj.optInt("quantity");
						goods.thumbnailsUrll = goodsObj.optString("thumbnailsUrll");
						goods.weight = goodsObj.optString("weight");
						goods.unit = goodsObj.optString("unit");
						entity.List.add(goods);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Copies edited store details into the application's UserInfo, saves it, then posts it on the
	 * default EventBus; saving first means anything that reloads the saved profile on the event
	 * sees the new values.
	 */
	public static void updateStoreInfo(JSONObject data) throws Exception {
		ShopApplication shopApplication = ShopApplication.getInstance();
		UserInfo userinfo = shopApplication.getUserInfo();
		String addr = data.optString("addr");
		String tel = data.optString("tel");
		String storeName = data.optString("storeName");
		String xpoint = data.optString("xPoint");
		String ypoint = data.optString("yPoint");
		userinfo._addr = addr;
		userinfo.telphone = tel;
		userinfo._storename = storeName;
		// A coordinate that fails to parse keeps its previous value in the profile while the other
		// fields are still updated and saved.
		try {
			userinfo._xpoint = Float.parseFloat(xpoint);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			userinfo._ypoint = Float.parseFloat(ypoint);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		shopApplication.saveUserInfo(userinfo);
		UserInfoHolder userInfoEvent = new UserInfoHolder(userinfo);
		// Subscribers on the default EventBus receive the updated profile wrapped in a
		// UserInfoHolder.
		EventBus.getDefault().post(userInfoEvent);
	}

	public static ArrayList<ManagerRoleEntity> parseManagerRoleList(String json) {
		// Reads a bare array of role entries with every field kept as a string; invalid JSON gives
		// an empty list.
		ArrayList<ManagerRoleEntity> list = new ArrayList<ManagerRoleEntity>();
		try {
			JSONArray arr = new JSONArray(json);
			if (arr != null && arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.optJSONObject(i);
					ManagerRoleEntity entity = new ManagerRoleEntity();
					entity._action_type = obj.optString("_action_type");
					entity._id = obj.optString("_id");
					entity._nav_name = obj.optString("_nav_name");
					entity._role_id = obj.optString("_role_id");
					entity._type = obj.optString("_type");
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}

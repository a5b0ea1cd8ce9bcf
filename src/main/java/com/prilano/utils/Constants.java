/*
 * Holds the string constants shared across the app: intent and bundle keys, JSON endpoint names,
 * web path fragments and full URLs, setting names and values, and UI text keys. Classes implement
 * the interface, as MyNotificationPublisher does, to use these names without a prefix.
 */
package com.prilano.utils;

/**
 * Interface fields are implicitly public, static and final, so each string literal here is a
 * compile-time constant copied into the code that uses it.
 */
public interface Constants {

    /**
     * The value, not the name, is what gets written under a key, so editing a value breaks
     * anything already stored under the old one.
     */
    String UUID_DEVICE					= "UUID_DEVICE";
    String VDO_NID						= "VDO_NID";
    String VDO_TITLE					= "VDO_TITLE";
    String NODE_ID 						= "NODE_ID";
    
	String LANGUAGE_TOPIC								= "LANGUAGE_TOPIC";
    String PAGE_NO				        = "PAGE_NO";
    /**
     * Unlike most keys, the value here differs from the name; MyNotificationPublisher reads the
     * notification id under this key and the Notification under NOTIFICATION.
     */
    String NOTIFICATION_ID				= "notification-id";
    String NOTIFICATION					= "notification";
    /**
     * Endpoint file names, each ending in .json and without a leading slash.
     */
    String ADD_BORROW_BOOK			    = "add_borrow_book.json";
    String ADD_BORROW_RETURN		    = "add_borrow_return.json";
    String GET_NEWS						= "get_news.json";
    String GET_VDO						= "get_vdo.json";
    String GET_NEWBOOK					= "get_newbook.json";
	String GET_POPULARBOOK				= "get_popularbook.json";
	String GET_BOOKOFMONTH				= "get_bookofmonth.json";
	String GET_BOOKSEARCH				= "get_booksearch.json";
	String GET_BOOKLIKE					= "get_booklike.json";
	String GET_BOOK_DETAIL				= "get_book_detail.json";
	String GET_BOOK_RELATED				= "get_book_related.json";
	String GET_CATEGORIES				= "get_categories.json";
	String GET_CATEGORIES_CONTENT		= "get_categories_content.json";
    String GET_TOPIC                    = "get_topic.json";
    
    String HORIZONTALLIST				= "HORIZONTALLIST";
    String BOOK_QTY				 		= "BOOK_QTY";
    String NEWS							= "NEWS";
    String NEWS_TITLE					= "NEWS_TITLE";
    String NEWS_URL						= "NEWS_URL";
    String NEWS_IMG_URL					= "NEWS_IMG_URL";
    String NEWS_BODY					= "NEWS_BODY";
    String TOPIC						= "TOPIC";
    String BOOK							= "BOOK";
    String BOOK_ID				 		= "BOOK_ID";
    String BOOK_NAME			 		= "BOOK_NAME";
    String BOOK_DESCRIPTION		 		= "BOOK_DESCRIPTION";
    String BOOK_TYPE					= "BOOK_TYPE";
    String BOOK_YEAR					= "BOOK_YEAR";
    String BOOK_PUBLISHER				= "BOOK_PUBLISHER";
    String BOOK_AUTHOR					= "BOOK_AUTHOR";
    String BOOK_CATEGORY				= "BOOK_CATEGORY";
    String BOOK_CATEGORY_ID				= "BOOK_CATEGORY_ID";
    String BOOK_DETAIL					= "BOOK_DETAIL";
    String BOOK_COVER			 		= "BOOK_COVER";
    String BOOK_SPINE					= "BOOK_SPINE";
	String BOOK_URL						= "BOOK_URL";
	String BOOK_RATING					= "BOOK_RATING";
	/**
	 * Path fragments that begin with a slash; URL_BOOK_RATING has the same value as
	 * URL_BOOK_DETAIL.
	 */
	String URL_EXAMPLE					= "/tm/ebook/read/";
	String URL_BOOK_DETAIL				= "/tm/ebookall/detail/";
    /**
     * Absolute addresses, unlike the fragments around them; the two register URLs differ only by a
     * language path segment.
     */
    String URL_BASE_WEB					= "http://library-server.example/";
    String URL_BOOK_COMMENT				= "/tm/node/";
    String URL_REGISTER_LAOS			= "http://library-server.example/user/register";
    String URL_REGISTER_ENGLISH			= "http://library-server.example/en/user/register";
    String URL_MY_LIBRARY				= "/tm/my_library";
    String URL_FAVORITE					= "/tm/favorite/ebook";
    String URL_HISTORY					= "/tm/mylibrary/history";
    String URL_NEWS						= "/news/detail/";
    String URL_VDO						= "/tm/video-org/";
    /**
     * Despite its URL prefix, this value is a key equal to its name, not a path.
     */
    String URL_VDO_YOUTUBE				= "URL_VDO_YOUTUBE";
    String URL_BOOK_RATING				= "/tm/ebookall/detail/";
    String URL_EXAMPLE_FULL				= "/tm/example-ebook/";
    /**
     * Unlike the fragments above, these two have no leading slash, so appending one to
     * URL_BASE_WEB, which ends in a slash, gives a single separator.
     */
    String URL_SHARED_BOOK_DETAIL		= "ebook/";
    String URL_SHARED_BOOK_DETAIL_ORG	= "ebook-org/";
    String GADGET					    = "GADGET";
    String MESSAGE					    = "MESSAGE";
    String LISTDETAIL					= "LISTDETAIL";
    String NEWARRIVAL					= "NEWARRIVAL";
    String POPULAR						= "POPULAR";
    String BOOKOFMONTH					= "BOOKOFMONTH";
    String BOOKLIKE						= "BOOKLIKE";
    String URL							= "URL";
    String BUILD_URL				  	= "BUILD_URL";
    String NOT_FOUND				  	= "NOT_FOUND";
    String E_BOOK						= "E_BOOK";
    String SECOND						= "SECOND";
    
    /**
     * Setting names and the choice values listed with them, each equal to its name.
     */
    String PREF_SHELF					= "PREF_SHELF";
    String SHELF_TYPE					= "SHELF_TYPE";
    String SHELF_DISPLAY				= "SHELF_DISPLAY";
    String PREF_SORT					= "PREF_SORT";
    String TYPE_COVER					= "TYPE_COVER";
    String SORT_TYPE					= "SORT_TYPE";
    String ALL_BOOKMARK					= "ALL_BOOKMARK";
    String TYPE_SPINE					= "TYPE_SPINE";
    String TYPE_DETAIL					= "TYPE_DETAIL";
    String BY_NAME						= "BY_NAME";
    String BY_DATE						= "BY_DATE";
    String BY_RATING					= "BY_RATING";
    String BY_DOWNLOAD					= "BY_DOWNLOAD";
    String BOOKRELATED					= "BOOKRELATED";
    String ENGLISH						= "ENGLISH";
    String LAOS							= "LAOS";
    String MY_SHELF						= "MY_SHELF";

    String PREF_UUID				  	= "PREF_UUID";
    String PATH							= "PATH";

    /**
     * UI text keys, each equal to its name; EMAIL_ILC among them holds a contact address instead.
     */
    String LANGUAGE						= "LANGUAGE";
    String VIDEO						= "VIDEO";
    String ADD_BOOKMARK					= "ADD_BOOKMARK";
    String AUTO_PLAY					= "AUTO_PLAY";
    String OPEN_NOW						= "OPEN_NOW";
    String PLEASE_WAIT					= "PLEASE_WAIT";
    String STOP							= "STOP";
    String ADD_NOTE						= "ADD_NOTE";
    String ACCOUNT						= "ACCOUNT";
    String CONTACT						= "CONTACT";
    String LAOS_STORE					= "LAOS_STORE";
    String ADD							= "ADD";
    String MORE							= "MORE";
    String LOADING						= "LOADING";
    String HOME							= "HOME";
    String LOGIN						= "LOGIN";
    String REGISTER						= "REGISTER";
    String GRID							= "GRID";
    String BOOKMARK						= "BOOKMARK";
    String SETTING						= "SETTING";
    String LOADING_PLEASE_WAIT			= "LOADING_PLEASE_WAIT";
    String LOGOUT							= "LOGOUT";
    String LOGOUT_MESSAGE				= "LOGOUT_MESSAGE";
    String USERNAME						= "USERNAME";
    String PASSWORD						= "PASSWORD";
    String EMAIL_ILC					= "support@org-mail.example";
    String TITLE						= "TITLE";
    String CART							= "CART";
    String DELETE_BOOK					= "DELETE_BOOK";
    String DELETE_BOOK_MESSAGE			= "DELETE_BOOK_MESSAGE";
    String SELECT						= "SELECT";
    
    /**
     * Absolute API base ending in a slash; the .json endpoint names above have no leading slash,
     * so concatenation joins them with one separator.
     */
    String BASE_URL						= "http://library-server.example/api/";
    String CLOSE						= "CLOSE";
    String NO							= "NO";
    String YES							= "YES";
    
}

/*
 * Stored form record: row id, timestamp, page id, form type, and the content, page content, action
 * and send action kept as raw JSON rather than entities. The seven-argument constructor is for
 * records without an id and sets the id to -1; the eight-argument one takes a known id. There is
 * no no-arg constructor, so createCustomEntity's getConstructor() lookup fails for this class, and
 * instances are built directly with one of these constructors.
 */
package de.zenletra.appframework.entities;

import de.zenletra.appframework.Constants.FormType;

import org.json.JSONObject;

public class FormDBEntity extends CustomEntity
{

	private int mId;
	private long mTimestamp;
	private int mPageId;
	private FormType mFormType;
	private JSONObject mContent;
	private JSONObject mPageContent;
	/**
	 * Kept as JSON, unlike Form, which stores a built Action.
	 */
	private JSONObject mAction;
	private JSONObject mSendAction;

	public FormDBEntity(long timestamp, int pageId, FormType formType, JSONObject content, JSONObject pageContent, JSONObject action, JSONObject sendAction)
	{
		// -1 stands until setId assigns a real id.
		mId = -1;
		mTimestamp = timestamp;
		mPageId = pageId;
		mFormType = formType;
		mContent = content;
		mPageContent = pageContent;
		mAction = action;
		mSendAction = sendAction;
	}

	public FormDBEntity(int id, long timestamp, int pageId, FormType formType, JSONObject content, JSONObject pageContent, JSONObject action, JSONObject sendAction)
	{
		mId = id;
		mTimestamp = timestamp;
		mPageId = pageId;
		mFormType = formType;
		mContent = content;
		mPageContent = pageContent;
		mAction = action;
		mSendAction = sendAction;
	}

	public int getId()
	{
		return mId;
	}

	public void setId(int id)
	{
		this.mId = id;
	}

	public long getTimestamp()
	{
		return mTimestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.mTimestamp = timestamp;
	}

	public int getPageId()
	{
		return mPageId;
	}

	public void setPageId(int pageId)
	{
		this.mPageId = pageId;
	}

	public JSONObject getPageContent()
	{
		return mPageContent;
	}

	public void setPageContent(JSONObject pageContent)
	{
		this.mPageContent = pageContent;
	}

	public JSONObject getContent()
	{
		return mContent;
	}

	public void setContent(JSONObject content)
	{
		this.mContent = content;
	}

	@Override
	public String toString()
	{
		return null;
	}

	public FormType getFormType()
	{
		return mFormType;
	}

	public void setFormType(FormType formType)
	{
		this.mFormType = formType;
	}

	public JSONObject getAction()
	{
		return mAction;
	}

	public void setAction(JSONObject action)
	{
		this.mAction = action;
	}

	public JSONObject getSendAction()
	{
		return mSendAction;
	}

	public void setSendAction(JSONObject sendAction)
	{
		this.mSendAction = sendAction;
	}

}

package de.valroto.urlmaintenance.model;

public class Entity {

	private String fId;
	private String fDescription;

	public Entity(){}
	
	public Entity(String id, String description) {
		fId = id;
		fDescription = description;
	}

	public String getId() {
		return fId;
	}

	public void setId(String id) {
		fId = id;
	}

	/**
	 * Equal when obj's class is this class or a subclass and both ids are equal strings (or both
	 * null); otherwise falls back to identity.
	 */
	public boolean equals(Object obj){
		
		if(obj instanceof Entity){
			if(this.getClass().isAssignableFrom(obj.getClass())){
				if(this.getId()==null? ((Entity)obj).getId()==null: this.getId().equals(((Entity)obj).getId()))
					return true;
			}	
		}
		return super.equals(obj);
	}

	/**
	 * Hash of the id, so entities that are equal by id get equal hash codes.
	 */
	public int hashCode(){
		return getId()==null? 0: getId().hashCode();
	}
	
	public String getDescription() {
		return fDescription;
	}

	public void setDescription(String description) {
		fDescription = description;
	}

}

package it.soltaria.mobile.trialmobilesdk.commons
